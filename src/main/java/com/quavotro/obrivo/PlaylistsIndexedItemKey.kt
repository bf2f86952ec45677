/*
 * Maps an index to a key that key builds from the index and the Song at that index.
 */
package com.quavotro.obrivo

internal class PlaylistsIndexedItemKey(
    private val key: (index: Int, item: Song) -> Any,
    private val items: List<Song>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
