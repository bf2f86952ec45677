/*
 * Suspends while ThumbCache loads the song's row-size artwork bitmap, which may be null.
 */
package com.quavotro.obrivo

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap

suspend fun loadThumbArtwork(context: Context, song: Song): ImageBitmap? = ThumbCache.load(context, song)
