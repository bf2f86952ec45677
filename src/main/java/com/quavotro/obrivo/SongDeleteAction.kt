/*
 * A no-argument action that calls onDeleteFromDevice with the song it was built with.
 */
package com.quavotro.obrivo

internal class SongDeleteAction(
    private val onDeleteFromDevice: (Song) -> Unit,
    private val song: Song,
) : () -> Unit {
    override fun invoke() { onDeleteFromDevice(song) }
}
