/*
 * Callback object that passes its song to onDeleteFromDevice when invoked.
 */
package com.quavotro.obrivo

private class DeleteFromDeviceAction(private val onDeleteFromDevice: (Song) -> Unit, private val song: Song) : () -> Unit {
                override fun invoke() = onDeleteFromDevice(song)
            }
