/*
 * Keeps row-size artwork per song id in a 160-entry LRU cache and remembers which ids produced no
 * image. load checks the cache first, then the missing set, and only then passes 200 to
 * loadArtwork. get and knownMissing only read this state.
 */
package com.quavotro.obrivo

import android.content.Context
import android.util.LruCache

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import java.util.Collections
import java.util.HashSet

/** Miniaturas decodificadas a tamaño de fila, cacheadas por id de canción. */
internal object ThumbCache {
    // ids confirmados SIN imagen, para no reintentar la decodificación.
    private val sinImagen = Collections.synchronizedSet(HashSet<Long>())

    /** Caché LRU de 160 entradas. */
    private val cache = LruCache<Long, ImageBitmap>(160)

    /** Solo lectura de la caché en memoria. */
    fun get(id: Long): ImageBitmap? = cache.get(id)

    /** Indica si ya se sabe que el id no tiene imagen. */
    fun knownMissing(id: Long): Boolean = id in sinImagen

    fun load(context: Context, song: Song): ImageBitmap? {
        cache.get(song.id)?.let { return it }
        if (song.id in sinImagen) return null
        val bitmap = loadArtwork(context, song, 200)?.asImageBitmap()
        // A miss is never cleared, so a song whose artwork appears later stays without an image
        // until the process restarts.
        if (bitmap != null) cache.put(song.id, bitmap) else sinImagen.add(song.id)
        return bitmap
    }
}
