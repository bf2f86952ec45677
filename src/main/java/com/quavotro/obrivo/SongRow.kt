/*
 * The list pieces: SongRow (thumbnail, title, artist, current-song mark, favourite toggle, optional
 * remove button and the more-options menu), PlaylistCard, and Artwork, an image or a placeholder.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.GraphicEq
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.quavotro.obrivo.ComposableSingletonsMainActivityKt as Ui

/**
 * Each callback fires only from its own control; isCurrent tints the background and title Purple
 * and shows the GraphicEq mark, isPlaying only colours that mark, and a null onRemoveFromPlaylist
 * hides the remove button.
 */
@Composable
fun SongRow(
    song: Song,
    isCurrent: Boolean,
    isFavorite: Boolean,
    isPlaying: Boolean = false,
    onClick: () -> Unit,
    onFavorite: () -> Unit,
    onAddToPlaylist: () -> Unit,
    onDelete: () -> Unit,
    onRemoveFromPlaylist: (() -> Unit)? = null,
) {
    val context = LocalContext.current
    // Keyed on song.id so a row reused for another song reads the cache again instead of keeping
    // the old thumbnail; a cached image shows on the first frame without any load.
    var thumb by remember(song.id) { mutableStateOf(ThumbCache.get(song.id)) }
    LaunchedEffect(song.id) {
        // Loads only when the cache gave nothing and ThumbCache.knownMissing does not list the id,
        // so songs without art are not loaded again each time the row appears; the work runs on
        // Dispatchers.IO, and a null result keeps the placeholder.
        if (thumb == null && !ThumbCache.knownMissing(song.id)) thumb = withContext(Dispatchers.IO) { loadThumbArtwork(context, song) }
    }
    // Open state of the dropdown; it is not keyed on the song, so it belongs to the row's slot.
    var menu by remember { mutableStateOf(false) }
    // clickable comes before background and padding, so the whole row, padding included, takes the
    // tap; only the start gets padding.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick)
            .background(if (isCurrent) Purple.copy(alpha = .14f) else Color.Transparent)
            .padding(start = 16.dp, top = 6.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // At 48.dp Artwork rounds the corners by 6.dp (size / 8).
        Artwork(thumb, 48.dp)
        // weight(1f) gives the texts only the width the fixed icons leave, so long titles and
        // artists end in an ellipsis instead of pushing the buttons out.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(song.title, color = if (isCurrent) Purple else Color.White, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(song.artist, color = SecondaryText, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // The description "Sonando" is how the tests find the current row.
        if (isCurrent) Icon(Icons.Default.GraphicEq, "Sonando", tint = if (isPlaying) Purple else SecondaryText)
        // The row keeps no favourite state: isFavorite only picks icon, description and tint, and
        // the change is left to onFavorite's caller.
        IconButton(onClick = onFavorite) {
            Icon(
                if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                if (isFavorite) "Quitar de favoritos" else "Agregar a favoritos",
                tint = if (isFavorite) Purple else SecondaryText,
            )
        }
        if (onRemoveFromPlaylist != null) IconButton(onClick = onRemoveFromPlaylist, content = Ui.closeIcon)
        // The Box anchors the DropdownMenu to the more-options button.
        Box {
            IconButton(onClick = { menu = true }, content = Ui.moreOptionsIcon)
            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                // Both items close the menu before calling back, so it is already shut if the
                // callback opens a dialog.
                DropdownMenuItem(text = Ui.addToPlaylistText, leadingIcon = Ui.playlistAddIcon, onClick = { menu = false; onAddToPlaylist() })
                DropdownMenuItem(text = Ui.deleteFromPhoneText, leadingIcon = Ui.deleteIcon, onClick = { menu = false; onDelete() })
            }
        }
    }
}

/**
 * highlighted swaps the colours: Purple at .35 alpha with a white icon, otherwise CardColor with a
 * Purple icon.
 */
@Composable
fun PlaylistCard(icon: ImageVector, title: String, count: Int, highlighted: Boolean, onClick: () -> Unit) {
    // The outer padding sits outside the clip and the click area; clip comes before background and
    // clickable, so both the fill and the ripple keep the rounded corners.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clip(RoundedCornerShape(14.dp))
            .background(if (highlighted) Purple.copy(alpha = .35f) else CardColor)
            .clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, tint = if (highlighted) Color.White else Purple, modifier = Modifier.size(32.dp))
        Column(Modifier.padding(start = 14.dp)) {
            Text(title, color = Color.White, fontWeight = FontWeight.Bold)
            // Singular only for exactly 1: 1 gives "1 canción", 0 and 2 give "0 canciones" and "2
            // canciones".
            Text("$count " + if (count == 1) "canción" else "canciones", color = SecondaryText, fontSize = 13.sp)
        }
    }
}

/** La carátula, o un marcador liso con una nota donde no hay imagen. */
@Composable
internal fun Artwork(image: ImageBitmap?, size: Dp) {
    // The corner radius follows the size, e.g. 6.dp at 48.dp.
    val modifier = Modifier.size(size).clip(RoundedCornerShape(size / 8))
    if (image != null) {
        // Crop fills the square and cuts the overflow of images that are not square.
        Image(image, null, modifier, contentScale = ContentScale.Crop)
    } else {
        Box(modifier.background(Color(0xFF2A1F3D)), contentAlignment = Alignment.Center) {
            // The note is half the box, 24.dp at 48.dp.
            Icon(Icons.Default.MusicNote, null, tint = Purple, modifier = Modifier.size(size / 2))
        }
    }
}
