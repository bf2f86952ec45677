/*
 * Turns an index into a key that key computes from the index and its Song.
 */
package com.quavotro.obrivo

internal class SongListIndexedItemKey(
    private val key: (index: Int, itemData: Song) -> Any,
    private val items: List<Song>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
