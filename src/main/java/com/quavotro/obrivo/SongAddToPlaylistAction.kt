/*
 * A no-argument action that calls onAddToPlaylist with the song it was built with.
 */
package com.quavotro.obrivo

internal class SongAddToPlaylistAction(
    private val onAddToPlaylist: (Song) -> Unit,
    private val song: Song,
) : () -> Unit {
    override fun invoke() { onAddToPlaylist(song) }
}
