/*
 * A no-argument action that calls onFavorite with the song it was built with.
 */
package com.quavotro.obrivo

internal class SongFavoriteAction(
    private val onFavorite: (Song) -> Unit,
    private val song: Song,
) : () -> Unit {
    override fun invoke() { onFavorite(song) }
}
