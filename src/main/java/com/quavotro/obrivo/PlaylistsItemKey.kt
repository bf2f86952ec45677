/*
 * Maps a list index to a key by applying key to the Playlist at that index.
 */
package com.quavotro.obrivo

internal class PlaylistsItemKey(
    private val key: (playlist: Playlist) -> Any,
    private val items: List<Playlist>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
