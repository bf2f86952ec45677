/*
 * Stand-in for Android's MediaStore audio provider (authority "media"), which Robolectric lacks. It
 * answers the app's queries, file opens (playback), thumbnail requests and deletes from the real files of
 * one folder: each "Artist - Title.wav" is a song, its duration read from the WAV header, its cover the
 * image of the same name, its id computed from its file name. Every file counts as music.
 */
package com.quavotro.obrivo.stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.content.res.AssetFileDescriptor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.Audio.Media
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.nio.ByteOrder

class MediaStoreStub : ContentProvider() {
    companion object {
        lateinit var folder: File
    }

    private fun songs() = folder.listFiles { f -> f.extension == "wav" }.orEmpty().sortedBy { it.name }

    private fun id(file: File) = file.name.hashCode().toLong() and 0x7fffffff

    private fun file(uri: Uri) = songs().find { id(it).toString() == uri.lastPathSegment } ?: throw FileNotFoundException("$uri")

    /** Bytes of the data chunk divided by the byte rate of the fmt chunk. */
    private fun durationMs(file: File): Long {
        val wav = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        var at = 12
        var byteRate = 1
        while (at + 8 <= wav.limit()) {
            val size = wav.getInt(at + 4)
            when (String(ByteArray(4) { wav.get(at + it) })) {
                "fmt " -> byteRate = wav.getInt(at + 16)
                "data" -> return size * 1000L / byteRate
            }
            at += 8 + size
        }
        return 0
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): MatrixCursor {
        val columns = projection ?: arrayOf(Media._ID, Media.TITLE, Media.ARTIST, Media.DURATION, Media.DATA)
        val cursor = MatrixCursor(columns)
        val files = if (uri.lastPathSegment == "media") songs() else runCatching { listOf(file(uri)) }.getOrDefault(emptyList())
        for (f in files) {
            val name = f.nameWithoutExtension.split(" - ", limit = 2)
            cursor.addRow(columns.map {
                when (it) {
                    Media._ID -> id(f)
                    Media.TITLE -> name.last()
                    Media.ARTIST -> if (name.size == 2) name[0] else "<unknown>"
                    Media.DURATION -> durationMs(f)
                    Media.DATA -> f.path
                    Media.IS_MUSIC -> 1
                    else -> null
                }
            })
        }
        return cursor
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

    /** Thumbnails: the cover image beside the song, whatever the size asked. */
    override fun openTypedAssetFile(uri: Uri, mimeTypeFilter: String, opts: Bundle?): AssetFileDescriptor? {
        if (!mimeTypeFilter.startsWith("image/")) return super.openTypedAssetFile(uri, mimeTypeFilter, opts)
        val song = file(uri)
        val cover = listOf("png", "jpg").map { File(folder, "${song.nameWithoutExtension}.$it") }.firstOrNull { it.isFile }
            ?: throw FileNotFoundException("no cover for $uri")
        return AssetFileDescriptor(ParcelFileDescriptor.open(cover, ParcelFileDescriptor.MODE_READ_ONLY), 0, cover.length())
    }

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (file(uri).delete()) 1 else 0

    override fun getType(uri: Uri) = "audio/x-wav"

    override fun insert(uri: Uri, values: ContentValues?): Uri = throw UnsupportedOperationException()

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int = throw UnsupportedOperationException()
}
