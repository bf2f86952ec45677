/*
 * A content-type function for songs that reports null for every index in items.
 */
package com.quavotro.obrivo

internal class PlaylistsIndexedItemContentType(
    private val items: List<Song>,
) : (Int) -> Any? {
    // Items have no content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
