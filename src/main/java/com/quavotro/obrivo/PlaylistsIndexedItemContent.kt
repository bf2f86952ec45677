/*
 * Draws the song at a given index of items as a SongRow. It marks the row as current or favorite,
 * and wires each row action to the matching callback for that song. Each callback is remembered so
 * it stays the same object until the values it uses change.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class PlaylistsIndexedItemContent(
    private val items: List<Song>,
    private val currentSongId: Long?,
    private val favorites: List<Long>,
    private val onPlayQueue: (List<Song>, Song) -> Unit,
    private val listSongs: List<Song>,
    private val onToggleFavorite: (Song) -> Unit,
    private val onAddToPlaylist: (Song) -> Unit,
    private val onDeleteFromDevice: (Song) -> Unit,
    private val isFavorites: Boolean,
    private val onRemoveFromPlaylist: (Song, Long) -> Unit,
    private val openedId: Long?,
) {
    @Composable
    fun Content(scope: LazyItemScope, index: Int) {
        val song = items[index]
        // A null currentSongId marks no row as current. Tapping a row passes the whole listSongs,
        // not items, to onPlayQueue, together with the tapped song.
        SongRow(
            song = song,
            isCurrent = song.id == currentSongId,
            isFavorite = song.id in favorites,
            onClick = remember(onPlayQueue, listSongs, song) { { onPlayQueue(listSongs, song) } },
            onFavorite = remember(onToggleFavorite, song) { { onToggleFavorite(song) } },
            onAddToPlaylist = remember(onAddToPlaylist, song) { { onAddToPlaylist(song) } },
            onDelete = remember(onDeleteFromDevice, song) { { onDeleteFromDevice(song) } },
            onRemoveFromPlaylist = if (isFavorites) {
                // Rows in favorites mode get no remove-from-playlist action.
                null
            } else {
                // If openedId is null the action does nothing. Otherwise it passes the song and
                // that id; for example, openedId 7 calls onRemoveFromPlaylist(song, 7).
                remember(onRemoveFromPlaylist, openedId, song) {
                    { openedId?.let { onRemoveFromPlaylist(song, it) } }
                }
            },
        )
    }
}
