/*
 * The playlists tab: the new-playlist button and its name dialog, the favourites card and one card a
 * playlist; an opened list shows its songs with back, play-this-list and (for playlists) delete, the
 * latter after a question.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quavotro.obrivo.ComposableSingletonsMainActivityKt as Ui

/**
 * Shows either the overview (new-playlist button, favourites card, one card per playlist) or a
 * single opened list; openedId and favoritesOpen decide which one.
 */
@Composable
internal fun PlaylistsScreen(
    playlists: List<Playlist>,
    byId: Map<Long, Song>,
    favorites: List<Long>,
    currentSongId: Long?,
    onPlayQueue: (List<Song>, Long) -> Unit,
    onToggleFavorite: (Song) -> Unit,
    onAddToPlaylist: (Song) -> Unit,
    onDelete: (Song) -> Unit,
    onCreate: (String) -> Unit,
    onDeletePlaylist: (Long) -> Unit,
    onRemoveFromPlaylist: (Song, Long) -> Unit,
) {
    // Favourites have no playlist id, so a separate flag marks the favourites view.
    var openedId by remember { mutableStateOf<Long?>(null) }
    var favoritesOpen by remember { mutableStateOf(false) }
    var naming by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }
    // Looked up again on each composition, so once a playlist is deleted opened becomes null and
    // the view falls back to the overview.
    val opened = playlists.find { it.id == openedId }
    if (favoritesOpen || opened != null) {
        // Ids with no song in the library are dropped, and the stored order is kept.
        val listSongs = (opened?.songIds ?: favorites).mapNotNull { byId[it] }
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Back clears both flags, whichever view was open.
                IconButton(onClick = { openedId = null; favoritesOpen = false }, content = Ui.backIcon)
                Text(opened?.name ?: "Favoritos", Modifier.weight(1f), Color.White, 20.sp, fontWeight = FontWeight.Bold)
                // Play is offered only when the list has songs, and it plays the whole list from
                // the first one.
                if (listSongs.isNotEmpty()) IconButton(onClick = PlayQueueAction(onPlayQueue, listSongs, listSongs.first()), content = Ui.playIcon)
                // Delete is offered only for real playlists, never for favourites.
                if (opened != null) IconButton(onClick = { confirmDelete = true }, content = Ui.deletePlaylistIcon)
            }
            // opened == null is true only in the favourites view; onRemoveFromPlaylist gets
            // openedId as the playlist to change.
            val content = PlaylistsIndexedItemContent(
                listSongs, currentSongId, favorites, { list, song -> onPlayQueue(list, song.id) }, listSongs,
                onToggleFavorite, onAddToPlaylist, onDelete, opened == null, onRemoveFromPlaylist, openedId,
            )
            LazyColumn(Modifier.fillMaxSize()) {
                // Keys are song ids, which lazy lists require to be unique; adding a song skips
                // playlists that already hold it, and toggling a favourite removes an id that is
                // present.
                items(listSongs.size, PlaylistsIndexedItemKey({ _, song -> song.id }, listSongs), PlaylistsIndexedItemContentType(listSongs)) {
                    content.Content(this, it)
                }
            }
        }
    } else {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                Button(
                    onClick = { naming = true },
                    modifier = Modifier.padding(16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Purple),
                    content = Ui.newPlaylistButton,
                )
            }
            // The favourites count includes only ids still in the library, matching what the
            // opened view lists.
            item { PlaylistCard(Icons.Default.Favorite, "Favoritos", favorites.count { it in byId }, true) { favoritesOpen = true } }
            val content = PlaylistsItemContent(playlists, { openedId = it }, byId)
            // Playlist cards are keyed by playlist id, and tapping one sets openedId.
            items(playlists.size, PlaylistsItemKey({ it.id }, playlists), PlaylistsItemContentType(PlaylistsItemKeyDefault, playlists)) {
                content.Content(this, it)
            }
        }
    }
    // name is remembered inside this branch, so it starts empty each time the dialog opens.
    if (naming) {
        var name by remember { mutableStateOf("") }
        // Done stays disabled while the name is blank, and the name is trimmed before it is
        // created.
        AlertDialog(
            onDismissRequest = { naming = false },
            containerColor = CardColor,
            title = { Text("Nueva playlist", color = Color.White, fontWeight = FontWeight.Bold) },
            text = { OutlinedTextField(name, { name = it }, label = { Text("Nombre") }, singleLine = true) },
            confirmButton = { TextButton(onClick = { onCreate(name.trim()); naming = false }, enabled = name.isNotBlank(), content = Ui.doneText) },
            dismissButton = { TextButton(onClick = { naming = false }, content = Ui.cancelDialogText) },
        )
    }
    // Needs opened as well as the flag; confirming deletes the playlist, closes the dialog and
    // returns to the overview.
    if (confirmDelete && opened != null) {
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            containerColor = CardColor,
            title = Ui.deletePlaylistQuestionText,
            text = { Text(opened.name, color = SecondaryText) },
            confirmButton = { TextButton(onClick = { onDeletePlaylist(opened.id); confirmDelete = false; openedId = null }, content = Ui.deleteTextButton) },
            dismissButton = { TextButton(onClick = { confirmDelete = false }, content = Ui.cancelTextButton) },
        )
    }
}
