/*
 * Maps each index to a content type, but the expression gives null whether or not the item is
 * null, so all rows share one type.
 */
package com.quavotro.obrivo

internal class LyricsItemContentType(private val items: List<Any?>) : (Int) -> Any? {
                override fun invoke(index: Int): Any? = items[index]?.let { null }
            }
