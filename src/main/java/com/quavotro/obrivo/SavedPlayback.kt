package com.quavotro.obrivo

// Cola guardada: ids de canciones, índice actual y posición en milisegundos.
internal data class SavedPlayback(
    val ids: List<Long>,
    val index: Int,
    val positionMs: Long,
)
