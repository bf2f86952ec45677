/*
 * Holds the main activity's composable lambdas as fields, so every use passes the same lambda
 * instance. Startup runs through a chain: themedContent wraps surfaceContent in MaterialTheme.
 * surfaceContent fills the screen with a Surface in the Background colour and hosts
 * splashCrossfadeContent. That lambda shows SplashScreen first and crossfades to MusicApp once the
 * splash callback fires. The remaining fields are small labels and icons for dialogs, buttons,
 * navigation and player controls, tinted with Color.White, Purple, SecondaryText or a fixed ARGB
 * colour.
 */
package com.quavotro.obrivo

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PlaylistAdd
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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

/**
 * Shared composable lambdas for the main activity screens.
 */
internal object ComposableSingletonsMainActivityKt {

    /**
     * Because the theme wraps surfaceContent, it applies to everything further down the chain.
     */
    val themedContent: @Composable () -> Unit = {
        MaterialTheme(content = surfaceContent)
    }

    val surfaceContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = Background,
            content = splashCrossfadeContent,
        )
    }

    /**
     * showSplash starts true and only the SplashScreen callback sets it to false, so the switch is
     * one-way. Nothing here returns from MusicApp to the splash. The 700 ms tween sets the fade
     * length. remember keeps the flag across recompositions but not if this content leaves
     * composition.
     */
    val splashCrossfadeContent: @Composable () -> Unit = {
        var showSplash by remember { mutableStateOf(true) }
        Crossfade(
            targetState = showSplash,
            animationSpec = tween(durationMillis = 700),
            label = "splashCrossfade",
        ) { splash ->
            if (splash) SplashScreen { showSplash = false } else MusicApp()
        }
    }

    /**
     * Title for the delete-from-phone question. deleteButtonText and cancelButtonText below take
     * RowScope receivers so they can fill a button's content slot directly.
     */
    val deleteQuestionText: @Composable () -> Unit = {
        Text("¿Eliminar del teléfono?", color = Color.White, fontWeight = FontWeight.Bold)
    }

    val deleteButtonText: @Composable RowScope.() -> Unit = {
        Text("Eliminar", color = Color(0xFFFF6B6B))
    }

    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text("Cancelar", color = SecondaryText)
    }

    /**
     * Takes the item as a parameter instead of capturing it, so one instance serves every
     * navigation entry. item.label is both the caption and the icon's content description.
     * maxLines = 1 keeps long labels to one line at 9 sp.
     */
    val navItemContent: @Composable (NavItem) -> Unit = { item ->
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                item.icon,
                contentDescription = item.label,
                modifier = Modifier.size(24.dp),
                tint = Color.White,
            )
            Text(
                item.label,
                color = Color.White,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
            )
        }
    }

    /**
     * Icon-only content, so the content description supplies the accessible name.
     */
    val moreOptionsIcon: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, "Más opciones", modifier = Modifier.size(22.dp), tint = SecondaryText)
    }

    val addToPlaylistText: @Composable () -> Unit = {
        Text("Agregar a playlist", color = Color.White)
    }

    /**
     * playlistAddIcon and deleteIcon pass a null content description, so screen readers skip them
     * and the meaning must come from nearby text.
     */
    val playlistAddIcon: @Composable () -> Unit = {
        Icon(Icons.Default.PlaylistAdd, null, tint = Purple)
    }

    val deleteFromPhoneText: @Composable () -> Unit = {
        Text("Eliminar del teléfono", color = Color(0xFFFF6B6B))
    }

    val deleteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, null, tint = Color(0xFFFF6B6B))
    }

    val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Quitar de la playlist", modifier = Modifier.size(20.dp), tint = SecondaryText)
    }

    /**
     * Same icon and description as skipNextWhiteIcon but tinted Purple and left at Icon's default
     * size. The white one is fixed at 34 dp like skipPreviousIcon.
     */
    val skipNextPurpleIcon: @Composable () -> Unit = {
        Icon(Icons.Default.SkipNext, "Siguiente", tint = Purple)
    }

    val addToPlaylistIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.PlaylistAdd,
            contentDescription = "Agregar a playlist",
            modifier = Modifier.size(28.dp),
            tint = SecondaryText,
        )
    }

    val deleteFromPhoneIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = "Eliminar del teléfono",
            modifier = Modifier.size(26.dp),
            tint = SecondaryText,
        )
    }

    val skipPreviousIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.SkipPrevious,
            contentDescription = "Anterior",
            modifier = Modifier.size(34.dp),
            tint = Color.White,
        )
    }

    val skipNextWhiteIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.SkipNext,
            contentDescription = "Siguiente",
            modifier = Modifier.size(34.dp),
            tint = Color.White,
        )
    }

    val closeLyricsIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Cerrar letra", tint = Color.White)
    }

    val saveLyricsButtonText: @Composable RowScope.() -> Unit = {
        Text("Guardar letra", color = Color.White, fontWeight = FontWeight.Bold)
    }

    val searchAgainButtonText: @Composable RowScope.() -> Unit = {
        Text("Buscar de nuevo", color = Color.White, fontWeight = FontWeight.Bold)
    }

    /**
     * Icon, an 8 dp spacer and text are placed left to right because this content sits in a row.
     */
    val newPlaylistButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Add, null, tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text("Nueva playlist", color = Color.White)
    }

    /**
     * Its confirm text, deleteTextButton, uses Purple, unlike deleteButtonText's fixed ARGB
     * colour.
     */
    val deletePlaylistQuestionText: @Composable () -> Unit = {
        Text("¿Eliminar playlist?", color = Color.White, fontWeight = FontWeight.Bold)
    }

    val deleteTextButton: @Composable RowScope.() -> Unit = {
        Text("Eliminar", color = Purple)
    }

    /**
     * Same content as cancelButtonText and cancelDialogText. They are separate instances, so
     * editing one leaves the others unchanged.
     */
    val cancelTextButton: @Composable RowScope.() -> Unit = {
        Text("Cancelar", color = SecondaryText)
    }

    val backIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ArrowBack, contentDescription = "Volver", tint = Color.White)
    }

    val deletePlaylistIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Delete, contentDescription = "Eliminar playlist", tint = SecondaryText)
    }

    /**
     * Sized at 28 dp with a content description, so the icon alone names the action for screen
     * readers.
     */
    val playIcon: @Composable () -> Unit = {
        Icon(Icons.Default.PlayArrow, contentDescription = "Reproducir esta lista", modifier = Modifier.size(28.dp), tint = Color.White)
    }

    val cancelDialogText: @Composable RowScope.() -> Unit = {
        Text("Cancelar", color = SecondaryText)
    }

    val doneText: @Composable RowScope.() -> Unit = {
        Text("Listo", color = Purple)
    }

    val grantPermissionButtonText: @Composable RowScope.() -> Unit = {
        Text("Conceder permiso", color = Color.White)
    }
}
