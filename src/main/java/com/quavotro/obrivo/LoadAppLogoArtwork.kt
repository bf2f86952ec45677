/*
 * Suspends while ThumbCache loads the song's artwork bitmap, which may be null.
 */
package com.quavotro.obrivo

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap

suspend fun loadAppLogoArtwork(context: Context, song: Song): ImageBitmap? = ThumbCache.load(context, song)
