/*
 * Callback object that passes its song to onAddToPlaylist when invoked.
 */
package com.quavotro.obrivo

private class AddToPlaylistAction(private val onAddToPlaylist: (Song) -> Unit, private val song: Song) : () -> Unit {
                override fun invoke() = onAddToPlaylist(song)
            }
