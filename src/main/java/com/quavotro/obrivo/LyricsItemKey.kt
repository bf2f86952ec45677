/*
 * Turns a key function that takes an index and its item into a lookup that takes only the index;
 * an index outside the list throws.
 */
package com.quavotro.obrivo

internal class LyricsItemKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
                override fun invoke(index: Int): Any = key(index, items[index])
            }
