/*
 * Draws one lyrics row in a lazy list and highlights the row at activeIndex, but only when the
 * lyrics are synced.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class LyricsItemContent(
    private val items: List<Any?>,
    private val synced: Boolean,
    private val activeIndex: Int
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Every item is cast to LyricLine, so any other item type throws ClassCastException here.
        val line = items[index] as LyricLine
        // Both conditions must hold, so unsynced lyrics never show an active line, even when index
        // equals activeIndex.
        val active = synced && index == activeIndex
        Text(
            text = line.text,
            color = if (active) Color.White else SecondaryText.copy(alpha = if (synced) .45f else .9f),
            fontSize = if (active) 20.sp else 17.sp,
            fontWeight = if (active) FontWeight.Bold else FontWeight.Normal,
            textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 0.dp, vertical = 8.dp)
        )
    }
}
