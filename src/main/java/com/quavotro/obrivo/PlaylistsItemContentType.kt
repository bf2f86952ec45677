/*
 * Maps an index to whatever contentType returns for the Playlist at that index, which may be null.
 */
package com.quavotro.obrivo

internal class PlaylistsItemContentType(
    private val contentType: (playlist: Playlist) -> Any?,
    private val items: List<Playlist>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
