/*
 * Immutable value that pairs lyric text with a millisecond time, compared by value.
 */
package com.quavotro.obrivo

data class LyricLine(
    val timeMs: Long,
    val text: String,
)
