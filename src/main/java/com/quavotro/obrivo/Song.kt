/*
 * A song of the device's library, as MediaStore lists it; duration is in milliseconds.
 */
package com.quavotro.obrivo

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

data class Song(val id: Long, val title: String, val artist: String, val duration: Long) {
    /** La URI de contenido del audio, para reproducirlo, leer su carátula o borrarlo. */
    val uri: Uri get() = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
}
