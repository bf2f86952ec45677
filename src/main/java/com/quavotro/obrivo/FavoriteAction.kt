/*
 * Callback object that passes its song to onToggleFavorite when invoked.
 */
package com.quavotro.obrivo

private class FavoriteAction(private val onToggleFavorite: (Song) -> Unit, private val song: Song) : () -> Unit {
                override fun invoke() = onToggleFavorite(song)
            }
