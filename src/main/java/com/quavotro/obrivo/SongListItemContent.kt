/*
 * Renders one row of the song list from an index: it looks up the song, works out whether it is
 * the current track and a favorite, and hands SongRow callbacks bound to that song. The parent
 * passes the shared list and state once and then calls invoke for each lazy item.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Contenido de cada fila de la lista de canciones.
internal class SongListItemContent(
    private val items: List<Song>,
    private val currentSongId: Long?,
    private val favorites: List<Long>,
    private val isPlaying: Boolean,
    private val onSongClick: (Song) -> Unit,
    private val onFavorite: (Song) -> Unit,
    private val onAddToPlaylist: (Song) -> Unit,
    private val onDeleteFromDevice: (Song) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val song = items[index]
        val isCurrent = song.id == currentSongId
        val isFavorite = favorites.contains(song.id)
        // Each lambda is keyed on its callback and the song, so a row keeps the same lambda across
        // recompositions until one of them changes.
        val onClick = remember(onSongClick, song) { { onSongClick(song) } }
        val onFav = remember(onFavorite, song) { { onFavorite(song) } }
        val onAdd = remember(onAddToPlaylist, song) { { onAddToPlaylist(song) } }
        val onDel = remember(onDeleteFromDevice, song) { { onDeleteFromDevice(song) } }
        SongRow(song, isCurrent, isFavorite, isPlaying, onClick, onFav, onAdd, onDel)
    }
}
