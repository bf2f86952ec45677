/*
 * The player tab: artwork, title, artist, the seek bar with its times, the transport controls
 * (shuffle, previous, play/pause, next, repeat one), add to playlist, lyrics and delete from phone.
 * The lyrics button swaps the player for the LyricsPanel of the current song.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lyrics
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.RepeatOne
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.quavotro.obrivo.ComposableSingletonsMainActivityKt as Ui

/**
 * Minutes are not padded and not folded into hours, and seconds have two digits: 125000 ms gives
 * "2:05" and 3725000 ms gives "62:05".
 */
internal fun formatTime(ms: Long): String = "%d:%02d".format(ms / 60_000, ms / 1000 % 60)

/**
 * Keeps only two values of its own, the lyrics flag and the artwork; every playback change goes
 * through player or the callbacks, and the new state comes back through the parameters.
 */
@Composable
internal fun PlayerScreen(
    song: Song?,
    player: Player?,
    isPlaying: Boolean,
    positionMs: Long,
    durationMs: Long,
    shuffle: Boolean,
    repeat: Boolean,
    onSeek: (Long) -> Unit,
    onAddToPlaylist: (Song) -> Unit,
    onDelete: (Song) -> Unit,
) {
    // Remembered without a key, so the lyrics stay open when the track changes, and the panel then
    // shows the new song.
    var showLyrics by remember { mutableStateOf(false) }
    // Returns before the artwork state is created, so that state exists only while a song is
    // shown.
    if (song == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("Elige una canción para empezar", color = SecondaryText) }
        return
    }
    // The lyrics panel takes the whole tab, and its close callback clears the flag.
    if (showLyrics) {
        LyricsPanel(song, positionMs) { showLyrics = false }
        return
    }
    val context = LocalContext.current
    // Keyed on song.id, so it goes back to null on a track change and the previous cover is not
    // shown while the new one loads.
    var art by remember(song.id) { mutableStateOf<ImageBitmap?>(null) }
    // The artwork is loaded off the main thread; until it arrives art stays null.
    LaunchedEffect(song.id) { art = withContext(Dispatchers.IO) { loadPlayerArtwork(context, song) } }
    // Antes de que el reproductor conozca la duración, vale la de la biblioteca.
    val total = (if (durationMs > 0) durationMs else song.duration).coerceAtLeast(1)
    // total is the player's duration, or the library's while that is still 0, and it is at least
    // 1. When both are 0, total is 1, so the slider range 0..1 is never empty.
    Column(Modifier.fillMaxSize().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
        Artwork(art, 260.dp)
        Spacer(Modifier.height(24.dp))
        Text(song.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(song.artist, color = SecondaryText, maxLines = 1)
        // The position is clamped into 0..total because it can briefly run past the duration;
        // onValueChange fires on every drag step, so each step seeks.
        Slider(
            value = positionMs.coerceIn(0, total).toFloat(),
            onValueChange = { onSeek(it.toLong()) },
            valueRange = 0f..total.toFloat(),
            colors = SliderDefaults.colors(thumbColor = Purple, activeTrackColor = Purple),
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // The left label shows the position as it is, not clamped like the slider.
            Text(formatTime(positionMs), color = SecondaryText, fontSize = 12.sp)
            Text(formatTime(total), color = SecondaryText, fontSize = 12.sp)
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
            // Toggles from the passed-in value; the new state comes back through the listener.
            IconButton(onClick = { player?.shuffleModeEnabled = !shuffle }) {
                Icon(Icons.Default.Shuffle, "Aleatorio", tint = if (shuffle) Purple else SecondaryText)
            }
            IconButton(onClick = { player?.seekToPrevious() }, content = Ui.skipPreviousIcon)
            // Chooses pause or play from the isPlaying parameter.
            IconButton(
                onClick = { if (isPlaying) player?.pause() else player?.play() },
                modifier = Modifier.size(64.dp).background(Purple, CircleShape),
            ) {
                Icon(if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow, if (isPlaying) "Pausar" else "Reproducir", Modifier.size(36.dp), Color.White)
            }
            IconButton(onClick = { player?.seekToNext() }, content = Ui.skipNextWhiteIcon)
            // Switches only between off and repeat-one; this button never sets any other mode.
            IconButton(onClick = { player?.repeatMode = if (repeat) Player.REPEAT_MODE_OFF else Player.REPEAT_MODE_ONE }) {
                Icon(if (repeat) Icons.Default.RepeatOne else Icons.Default.Repeat, "Repetir", tint = if (repeat) Purple else SecondaryText)
            }
        }
        Row(Modifier.fillMaxWidth().padding(top = 12.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            // The add and delete buttons hand the shown song to the callbacks from MusicApp.
            IconButton(onClick = SongAddToPlaylistAction(onAddToPlaylist, song), content = Ui.addToPlaylistIcon)
            IconButton(onClick = { showLyrics = true }) { Icon(Icons.Default.Lyrics, "Letra", tint = SecondaryText) }
            IconButton(onClick = SongDeleteAction(onDelete, song), content = Ui.deleteFromPhoneIcon)
        }
    }
}
