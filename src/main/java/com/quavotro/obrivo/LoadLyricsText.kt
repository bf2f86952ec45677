/*
 * Returns saved lyrics for the song id, and falls back to sidecar lyrics only when the saved
 * lookup gives null.
 */
package com.quavotro.obrivo

import android.content.Context

suspend fun loadLyricsText(context: Context, song: Song): String? = loadSavedLyrics(context, song.id) ?: loadSidecarLyrics(context, song.id)
