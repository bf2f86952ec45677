/*
 * Looks up lyrics online by artist, title and duration divided by 1000, truncated to a Long, so
 * 215400 gives 215.
 */
package com.quavotro.obrivo

suspend fun loadOnlineLyrics(song: Song) = fetchOnlineLyrics(song.artist, song.title, (song.duration / 1_000).toLong())
