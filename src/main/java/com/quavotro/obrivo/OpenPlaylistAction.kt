/*
 * Callback object that passes the playlist's id to onOpen when invoked.
 */
package com.quavotro.obrivo

private class OpenPlaylistAction(private val onOpen: (Long) -> Unit, private val playlist: Playlist) : () -> Unit {
                override fun invoke() = onOpen(playlist.id)
            }
