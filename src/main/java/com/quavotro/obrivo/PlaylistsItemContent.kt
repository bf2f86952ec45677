/*
 * Draws the playlist at a given index of items as a PlaylistCard with a queue-music icon, its name
 * and a song count. Tapping the card calls onOpen with that playlist's id.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class PlaylistsItemContent(
    private val items: List<Playlist>,
    private val onOpen: (Long?) -> Unit,
    private val byId: Map<Long, Song>,
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        val playlist = items[index]
        PlaylistCard(
            icon = Icons.Default.QueueMusic,
            title = playlist.name,
            // Only songs still present in the library are counted.
            count = playlist.songIds.count { it in byId },
            highlighted = false,
            onClick = remember(onOpen, playlist) { { onOpen(playlist.id) } },
        )
    }
}
