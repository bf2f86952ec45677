/*
 * A no-argument action that calls onSongClick with the song it was built with.
 */
package com.quavotro.obrivo

internal class SongClickAction(
    private val onSongClick: (Song) -> Unit,
    private val song: Song,
) : () -> Unit {
    override fun invoke() { onSongClick(song) }
}
