/*
 * Loads the song's artwork through loadArtwork and converts it to an ImageBitmap; a null result
 * passes through as null.
 */
package com.quavotro.obrivo

import android.content.Context
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

suspend fun loadPlayerArtwork(context: Context, song: Song): ImageBitmap? = loadArtwork(context, song)?.asImageBitmap()
