/*
 * Looks up lyrics online by artist, title and duration in whole seconds, so 215400 ms gives 215.
 */
package com.quavotro.obrivo

suspend fun loadOnlineLyrics(song: Song) = fetchOnlineLyrics(song.artist, song.title, song.duration / 1_000)
