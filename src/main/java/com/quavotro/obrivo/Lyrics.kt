/*
 * Lyrics: the online search, the LRC reader that turns "[mm:ss.xx] text" lines into LyricLine, and the
 * panel that shows a song's lyrics (saved, beside the audio file, else online), synced to the playing
 * position when they carry times, with buttons to save what was found online and to search again.
 */
package com.quavotro.obrivo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import com.quavotro.obrivo.ComposableSingletonsMainActivityKt as Ui

/** Dirección del servicio de letras en línea (ajuste: las pruebas la apuntan a su sustituto local). */
var lyricsApiUrl = "https://lrclib.net/api/get"

/** Letra sincronizada, o en texto plano, del servicio; null si no la tiene. */
suspend fun fetchOnlineLyrics(artist: String, title: String, seconds: Long): String? = withContext(Dispatchers.IO) {
    fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
    val connection = URL("$lyricsApiUrl?artist_name=${enc(artist)}&track_name=${enc(title)}&duration=$seconds")
        .openConnection() as HttpURLConnection
    try {
        if (connection.responseCode != 200) return@withContext null
        val json = JSONObject(connection.inputStream.bufferedReader().readText())
        listOf("syncedLyrics", "plainLyrics").firstNotNullOfOrNull { if (json.isNull(it)) null else json.getString(it).ifBlank { null } }
    } finally {
        connection.disconnect()
    }
}

private val timeTags = Regex("""^((?:\[\d+:\d+(?:[.:]\d+)?])+)(.*)""")
private val timeTag = Regex("""\[(\d+):(\d+(?:[.:]\d+)?)]""")
private val infoTag = Regex("""^\[\w+:.*]$""")

/**
 * Lines with time tags become one LyricLine per tag, in time order, and the lyrics are synced; tag
 * lines such as [ar:...] are left out. Without any time tag each non-blank line is a plain line.
 */
fun parseLyrics(text: String): Pair<List<LyricLine>, Boolean> {
    val timed = mutableListOf<LyricLine>()
    val plain = mutableListOf<LyricLine>()
    for (line in text.lines().map { it.trim() }) {
        val tags = timeTags.find(line)
        when {
            tags != null -> timeTag.findAll(tags.groupValues[1]).forEach {
                val ms = it.groupValues[1].toLong() * 60_000 + (it.groupValues[2].replace(':', '.').toDouble() * 1000).toLong()
                timed += LyricLine(ms, tags.groupValues[2].trim())
            }
            infoTag.matches(line) || line.isEmpty() -> Unit
            else -> plain += LyricLine(0, line)
        }
    }
    return if (timed.isNotEmpty()) timed.sortedBy { it.timeMs } to true else plain to false
}

@Composable
fun LyricsPanel(song: Song, positionMs: Long, onClose: () -> Unit) {
    val context = LocalContext.current
    var searches by remember(song.id) { mutableIntStateOf(0) }
    var text by remember(song.id) { mutableStateOf<String?>(null) }
    var loading by remember(song.id) { mutableStateOf(true) }
    // Letra traída del servicio y aún sin guardar.
    var unsaved by remember(song.id) { mutableStateOf(false) }
    LaunchedEffect(song.id, searches) {
        loading = true
        val local = if (searches == 0) withContext(Dispatchers.IO) { loadLyricsText(context, song) } else null
        text = local ?: runCatching { loadOnlineLyrics(song) }.getOrNull()
        unsaved = local == null && text != null
        loading = false
    }
    val (lines, synced) = remember(text) { parseLyrics(text.orEmpty()) }
    val active = if (synced) lines.indexOfLast { it.timeMs <= positionMs } else -1
    val listState = rememberLazyListState()
    LaunchedEffect(active) { if (active >= 0) listState.animateScrollToItem((active - 3).coerceAtLeast(0)) }
    Column(Modifier.fillMaxSize().background(Background).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(song.title, color = Color.White, fontWeight = FontWeight.Bold)
                Text(song.artist, color = SecondaryText)
            }
            IconButton(onClick = onClose, content = Ui.closeLyricsIcon)
        }
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            when {
                loading -> Text("Buscando letra…", color = SecondaryText)
                lines.isEmpty() -> Text("No se encontró la letra", color = SecondaryText)
                else -> LazyColumn(Modifier.fillMaxSize(), listState) {
                    val content = LyricsItemContent(lines, synced, active)
                    items(lines.size, LyricsItemKey({ index, _ -> index }, lines), LyricsItemContentType(lines)) { content(this, it) }
                }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally)) {
            val colors = ButtonDefaults.buttonColors(containerColor = Purple)
            if (unsaved) Button(onClick = { saveLyrics(context, song.id, text!!); unsaved = false }, colors = colors, content = Ui.saveLyricsButtonText)
            Button(onClick = { searches++ }, enabled = !loading, colors = colors, content = Ui.searchAgainButtonText)
        }
    }
}
