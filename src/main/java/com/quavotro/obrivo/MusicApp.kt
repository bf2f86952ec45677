/*
 * The music app behind the splash: asks for the audio permission, loads the device's songs, connects a
 * MediaController to PlaybackService and keeps its state, restores the saved queue, and shows the
 * song list, the player and the playlists under a bottom bar, with the add-to-playlist and
 * delete-from-phone dialogs that all three share.
 */
package com.quavotro.obrivo

import android.Manifest
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.QueueMusic
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quavotro.obrivo.ComposableSingletonsMainActivityKt as Ui

/**
 * The three bottom-bar entries, in display order, each tying a MusicTab to its icon and label; the
 * tab body below is a when with one branch per MusicTab, so a new entry here also needs a branch
 * there.
 */
private val navItems = listOf(
    NavItem(MusicTab.LIST, Icons.Default.LibraryMusic, "Canciones"),
    NavItem(MusicTab.PLAYER, Icons.Default.PlayCircle, "Reproductor"),
    NavItem(MusicTab.PLAYLISTS, Icons.Default.QueueMusic, "Playlists"),
)

/**
 * The media id is the song's id as a decimal string (id 42 gives "42"); the delete dialog matches
 * queue items by comparing against this same string, so the two must stay in the same format.
 */
private fun mediaItem(song: Song) = MediaItem.Builder()
    .setMediaId(song.id.toString())
    .setUri(song.uri)
    .setMediaMetadata(MediaMetadata.Builder().setTitle(song.title).setArtist(song.artist).build())
    .build()

/**
 * Owns all of the app's state as remembered values and hands it down to the list, player and
 * playlists screens as plain values and callbacks, so every change to songs, favourites, playlists
 * or the queue happens here.
 */
@Composable
fun MusicApp() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // API 33 and later use READ_MEDIA_AUDIO, older versions READ_EXTERNAL_STORAGE; the same value
    // is used for the check and for the request, so they cannot disagree.
    val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
    // Starts from the current grant, so no prompt is needed when access was already given; the
    // launcher's result then overwrites it.
    var granted by remember { mutableStateOf(ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) }
    val requestPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted = it }
    var songs by remember { mutableStateOf(emptyList<Song>()) }
    // Keyed on granted: once it turns true the MediaStore query runs off the main thread; until
    // then songs stays empty and nothing is listed.
    LaunchedEffect(granted) { if (granted) songs = withContext(Dispatchers.IO) { loadSongs(context) } }
    // Rebuilt only when songs changes; every stored id (current song, saved queue, favourites,
    // playlist members) is resolved through this map, so an id whose song is gone simply finds
    // nothing.
    val byId = remember(songs) { songs.associateBy { it.id } }
    var favorites by remember { mutableStateOf(loadFavorites(context)) }
    var playlists by remember { mutableStateOf(loadPlaylists(context)) }
    // Every playlist edit goes through here, so the screen state and the saved copy are always
    // written together.
    fun updatePlaylists(new: List<Playlist>) { playlists = new; savePlaylists(context, new) }
    var tab by remember { mutableStateOf(MusicTab.LIST) }
    // A non-null addTarget or deleteTarget opens the matching dialog at the end of this function;
    // setting it back to null closes it.
    var addTarget by remember { mutableStateOf<Song?>(null) }
    var deleteTarget by remember { mutableStateOf<Song?>(null) }

    // Reproductor: un MediaController unido a PlaybackService y su estado.
    val controllerState = remember { mutableStateOf<MediaController?>(null) }
    // Null until the asynchronous build finishes; every player action uses ?., so taps made before
    // then do nothing.
    val controller = controllerState.value
    // These six values mirror the player; they are passed to PlayerStateListener as MutableState
    // objects, and the listener writes into them.
    val isPlaying = remember { mutableStateOf(false) }
    val currentSongId = remember { mutableStateOf<Long?>(null) }
    val position = remember { mutableStateOf(0L) }
    val duration = remember { mutableStateOf(0L) }
    val shuffle = remember { mutableStateOf(false) }
    val repeat = remember { mutableStateOf(false) }
    // Runs once: it builds a controller for PlaybackService's session without blocking, and the
    // callback on the main executor stores the result, or null if get() throws.
    DisposableEffect(Unit) {
        val token = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        val future = MediaController.Builder(context, token).buildAsync()
        future.addListener({ controllerState.value = runCatching { future.get() }.getOrNull() }, ContextCompat.getMainExecutor(context))
        ControllerDisposable(future, controllerState)
    }
    // When a controller arrives, the listener's callbacks are first fed the player's current
    // values so the screen is right at once, even if no event follows; the listener is added only
    // afterwards.
    DisposableEffect(controller) {
        if (controller == null) return@DisposableEffect NoOpDisposable
        val listener = PlayerStateListener(isPlaying, controller, currentSongId, position, duration, shuffle, repeat)
        listener.onMediaItemTransition(controller.currentMediaItem, 0)
        listener.onIsPlayingChanged(controller.isPlaying)
        listener.onShuffleModeEnabledChanged(controller.shuffleModeEnabled)
        listener.onRepeatModeChanged(controller.repeatMode)
        position.value = controller.currentPosition
        controller.addListener(listener)
        PlayerListenerDisposable(controller, listener)
    }
    // Polls the position every 500 ms only while playing; a change in isPlaying restarts the
    // effect, and when paused the position stays where it was last set.
    LaunchedEffect(controller, isPlaying.value) {
        while (controller != null && isPlaying.value) {
            position.value = controller.currentPosition
            delay(500)
        }
    }
    // Al empezar con el reproductor vacío vuelve la cola guardada, sin las canciones que ya no están.
    LaunchedEffect(controller, byId) {
        // Runs again when byId changes, so the restore waits until the song list has loaded.
        val saved = loadSavedPlayback(context)
        // Restores only into an empty player, so a queue the service already holds is never
        // replaced.
        if (controller == null || controller.mediaItemCount > 0 || byId.isEmpty() || saved == null) return@LaunchedEffect
        // Ids of songs that are no longer in the library are dropped, and the saved order is kept.
        val queue = saved.ids.mapNotNull { byId[it] }
        if (queue.isEmpty()) return@LaunchedEffect
        // Finds the saved current song in the filtered queue. With saved ids [5, 7, 9] and index
        // 1, the current id is 7; if song 5 is gone the queue is [7, 9] and the index becomes 0.
        // getOrNull copes with an out-of-range saved index.
        val index = queue.indexOfFirst { it.id == saved.ids.getOrNull(saved.index) }
        // If the saved current song is gone, the index is -1: playback starts at the first song
        // from 0 ms, because the saved position belonged to another song.
        controller.setMediaItems(queue.map(::mediaItem), index.coerceAtLeast(0), if (index >= 0) saved.positionMs else 0)
        // Prepared but not played, so the restored queue waits for the user.
        controller.prepare()
    }
    // Saves whenever the controller or the current song changes, and again on ON_STOP so the
    // position is kept when the app leaves the foreground.
    LaunchedEffect(controller, currentSongId.value) { controller?.let { savePlayback(context, it) } }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) { controller?.let { savePlayback(context, it) } }

    // Replaces the whole queue with list, starting at the song with id from 0 ms; an id not in the
    // list gives -1, which is coerced to 0, so the first song plays.
    val playQueue: (List<Song>, Long) -> Unit = { list, id ->
        controller?.run {
            setMediaItems(list.map(::mediaItem), list.indexOfFirst { it.id == id }.coerceAtLeast(0), 0)
            prepare()
            play()
        }
    }
    // Removes the id if present, otherwise adds it, then saves the new value.
    val toggleFavorite: (Song) -> Unit = { song ->
        favorites = if (song.id in favorites) favorites - song.id else favorites + song.id
        saveFavorites(context, favorites)
    }
    val onAddToPlaylist: (Song) -> Unit = { addTarget = it }
    val onDelete: (Song) -> Unit = { deleteTarget = it }
    // Null when nothing is loaded or the current id is no longer in the library; both the mini bar
    // and the player tab then show no song.
    val currentSong = byId[currentSongId.value]

    Scaffold(
        containerColor = Background,
        bottomBar = {
            Column {
                // The mini bar appears only with a current song and when the player tab is not
                // shown; tapping the row opens the player.
                if (currentSong != null && tab != MusicTab.PLAYER) {
                    Row(
                        Modifier.fillMaxWidth().background(CardColor).clickable { tab = MusicTab.PLAYER }.padding(start = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(currentSong.title, color = Color.White, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(currentSong.artist, color = SecondaryText, fontSize = 12.sp, maxLines = 1)
                        }
                        // Only skips to the next song; the button takes the tap, so the tab does
                        // not change.
                        IconButton(onClick = { controller?.seekToNext() }, content = Ui.skipNextPurpleIcon)
                    }
                }
                NavigationBar(containerColor = Background) {
                    navItems.forEach { item ->
                        NavigationBarItem(
                            selected = tab == item.tab,
                            onClick = { tab = item.tab },
                            icon = { Ui.navItemContent(item) },
                            colors = NavigationBarItemDefaults.colors(indicatorColor = Purple.copy(alpha = .45f)),
                        )
                    }
                }
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            // Without permission only the request screen is shown, while the bottom bar stays
            // visible.
            if (!granted) {
                Column(Modifier.fillMaxSize().padding(32.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("MC Music necesita permiso para leer tu música.", color = Color.White, modifier = Modifier.padding(bottom = 16.dp))
                    Button(
                        onClick = { requestPermission.launch(permission) },
                        colors = ButtonDefaults.buttonColors(containerColor = Purple),
                        content = Ui.grantPermissionButtonText,
                    )
                }
            } else when (tab) {
                // Tapping a row makes the whole library the queue, starting at that song.
                MusicTab.LIST -> LazyColumn(Modifier.fillMaxSize()) {
                    val content = SongListItemContent(
                        songs, currentSongId.value, favorites, isPlaying.value,
                        { song -> playQueue(songs, song.id) }, toggleFavorite, onAddToPlaylist, onDelete,
                    )
                    // Rows are keyed by song id, so they keep their identity when a song is
                    // deleted.
                    items(songs.size, SongListIndexedItemKey({ _, song -> song.id }, songs), SongListIndexedItemContentType(songs)) { content(this, it) }
                }
                // The seek callback also writes the position at once, because no poll runs while
                // paused and the slider would otherwise jump back.
                MusicTab.PLAYER -> PlayerScreen(
                    currentSong, controller, isPlaying.value, position.value, duration.value, shuffle.value, repeat.value,
                    { controller?.seekTo(it); position.value = it }, onAddToPlaylist, onDelete,
                )
                // New playlist ids are the largest existing id plus 1, or 1 when there are none;
                // with ids 1 and 4 the new id is 5.
                MusicTab.PLAYLISTS -> PlaylistsScreen(
                    playlists, byId, favorites, currentSongId.value, playQueue, toggleFavorite, onAddToPlaylist, onDelete,
                    onCreate = { name -> updatePlaylists(playlists + Playlist((playlists.maxOfOrNull { it.id } ?: 0) + 1, name, emptyList())) },
                    onDeletePlaylist = { id -> updatePlaylists(playlists.filter { it.id != id }) },
                    onRemoveFromPlaylist = { song, id ->
                        updatePlaylists(playlists.map { if (it.id == id) it.copy(songIds = it.songIds - song.id) else it })
                    },
                )
            }
        }
    }

    // chosen holds the ids of the checked playlists; it is fresh for each target song and starts
    // empty, even for playlists that already contain the song.
    addTarget?.let { song ->
        val chosen = remember(song) { mutableStateListOf<Long>() }
        // Confirm appends the song to each checked playlist that does not already hold it;
        // unchecking never removes the song from a playlist.
        AlertDialog(
            onDismissRequest = { addTarget = null },
            containerColor = CardColor,
            title = Ui.addToPlaylistText,
            text = {
                if (playlists.isEmpty()) Text("Aún no hay playlists", color = SecondaryText)
                Column {
                    // One row per playlist; both the row and its checkbox call the same toggle.
                    playlists.forEach { playlist ->
                        val toggle = { if (!chosen.remove(playlist.id)) chosen += playlist.id }
                        Row(Modifier.fillMaxWidth().clickable(onClick = toggle), verticalAlignment = Alignment.CenterVertically) {
                            Checkbox(playlist.id in chosen, { toggle() })
                            Text(playlist.name, color = Color.White)
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    updatePlaylists(playlists.map { if (it.id in chosen && song.id !in it.songIds) it.copy(songIds = it.songIds + song.id) else it })
                    addTarget = null
                }, content = Ui.doneText)
            },
            dismissButton = { TextButton(onClick = { addTarget = null }, content = Ui.cancelDialogText) },
        )
    }
    // The dialog closes first, then the deletion runs off the main thread and its result is
    // applied back on Main.
    deleteTarget?.let { song ->
        AlertDialog(
            onDismissRequest = { deleteTarget = null },
            containerColor = CardColor,
            title = Ui.deleteQuestionText,
            text = { Text(song.title, color = SecondaryText) },
            confirmButton = {
                TextButton(onClick = {
                    deleteTarget = null
                    scope.launch(Dispatchers.Main) {
                        // When deleteFromDevice returns false nothing else changes, and the song
                        // stays listed.
                        if (!withContext(Dispatchers.IO) { deleteFromDevice(context, song) }) return@launch
                        // Removing the song changes byId, so it also drops out of every playlist
                        // and favourites view; the stored id lists keep it.
                        songs = songs - song
                        // Removes only the first queue item whose media id matches the song.
                        controller?.run {
                            (0 until mediaItemCount).firstOrNull { getMediaItemAt(it).mediaId == song.id.toString() }?.let(::removeMediaItem)
                        }
                    }
                }, content = Ui.deleteButtonText)
            },
            dismissButton = { TextButton(onClick = { deleteTarget = null }, content = Ui.cancelButtonText) },
        )
    }
}
