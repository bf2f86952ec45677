/*
 * Stand-in for the online lyrics service: an HTTP server on loopback that answers
 * GET /api/get?artist_name=&track_name=&duration= from a folder of .lrc files, matched by their [ar:],
 * [ti:] and [length:] tags (duration within 2 s), as {"syncedLyrics": ...} (or "plainLyrics" for text
 * without times); 404 when none matches.
 */
package com.quavotro.obrivo.stubs

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlin.math.abs

class LyricsServer(private val folder: File) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://${InetAddress.getLoopbackAddress().hostAddress}:${server.address.port}/api/get"

    private fun tag(lrc: String, name: String) = Regex("""^\[$name:(.*)]$""", RegexOption.MULTILINE).find(lrc)?.groupValues?.get(1)?.trim()

    private fun seconds(length: String?) = length.orEmpty().split(":").fold(0L) { total, part -> total * 60 + (part.toDoubleOrNull() ?: 0.0).toLong() }

    init {
        server.createContext("/api/get") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val lrc = folder.listFiles { f -> f.extension == "lrc" }.orEmpty().map { it.readText() }.firstOrNull {
                tag(it, "ar").equals(query["artist_name"], true) && tag(it, "ti").equals(query["track_name"], true) &&
                    abs(seconds(tag(it, "length")) - (query["duration"]?.toLongOrNull() ?: -99)) <= 2
            }
            val body = lrc?.let {
                JSONObject().put(if (Regex("""^\[\d+:\d""", RegexOption.MULTILINE).containsMatchIn(it)) "syncedLyrics" else "plainLyrics", it)
                    .toString().toByteArray()
            }
            exchange.sendResponseHeaders(if (body != null) 200 else 404, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
