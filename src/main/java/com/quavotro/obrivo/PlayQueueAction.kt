/*
 * Callback object that passes the whole song list and the chosen song's id to onPlayQueue, so the
 * receiver gets both the queue and the selected entry.
 */
package com.quavotro.obrivo

internal class PlayQueueAction(
                private val onPlayQueue: (List<Song>, Long) -> Unit,
                private val listSongs: List<Song>,
                private val song: Song
            ) : () -> Unit {
                override fun invoke() = onPlayQueue(listSongs, song.id)
            }
