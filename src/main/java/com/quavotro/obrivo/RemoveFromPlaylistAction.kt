/*
 * Callback object that passes the opened playlist id, which may be null, and the song's id to
 * onRemoveFromPlaylist, using the values it was built with.
 */
package com.quavotro.obrivo

private class RemoveFromPlaylistAction(
                private val onRemoveFromPlaylist: (Long?, Long) -> Unit,
                private val openedId: Long?,
                private val song: Song
            ) : () -> Unit {
                override fun invoke() = onRemoveFromPlaylist(openedId, song.id)
            }
