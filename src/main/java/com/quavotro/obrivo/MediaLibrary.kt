/*
 * Reads the device's music through MediaStore: the song list, a song's artwork at a size, the .lrc
 * file beside its audio file, and deletion from the device.
 */
package com.quavotro.obrivo

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Build
import android.provider.MediaStore.Audio.Media
import android.util.Size
import java.io.File

fun loadSongs(context: Context): List<Song> =
    context.contentResolver.query(
        Media.EXTERNAL_CONTENT_URI,
        arrayOf(Media._ID, Media.TITLE, Media.ARTIST, Media.DURATION),
        "${Media.IS_MUSIC} != 0", null, null,
    )?.use { c ->
        buildList { while (c.moveToNext()) add(Song(c.getLong(0), c.getString(1).orEmpty(), c.getString(2).orEmpty(), c.getLong(3))) }
    }.orEmpty().sortedBy { it.title.lowercase() }

/** La carátula de la canción a [size] píxeles, o null si no tiene. */
fun loadArtwork(context: Context, song: Song, size: Int = 600): Bitmap? = runCatching {
    if (Build.VERSION.SDK_INT >= 29) {
        context.contentResolver.loadThumbnail(song.uri, Size(size, size), null)
    } else {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, song.uri)
            retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        } finally {
            retriever.release()
        }
    }
}.getOrNull()

/** El archivo .lrc con el mismo nombre que el audio de la canción, si existe. */
fun loadSidecarLyrics(context: Context, id: Long): String? =
    context.contentResolver.query(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id), arrayOf(Media.DATA), null, null, null)
        ?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
        ?.let { File(it.substringBeforeLast('.') + ".lrc") }
        ?.takeIf { it.isFile }
        ?.readText()

fun deleteFromDevice(context: Context, song: Song): Boolean =
    runCatching { context.contentResolver.delete(song.uri, null, null) > 0 }.getOrDefault(false)
