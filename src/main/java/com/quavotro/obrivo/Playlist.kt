package com.quavotro.obrivo

// Una lista de reproducción: nombre + ids de canciones.
data class Playlist(val id: Long, val name: String, val songIds: List<Long>)
