/*
 * Cleanup for a controller effect: it releases the MediaController future, which also releases a
 * controller that has already connected, and then sets the shared controller state to null so
 * readers stop using it.
 */
package com.quavotro.obrivo

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture

internal class ControllerDisposable(
    private val future: ListenableFuture<MediaController>,
    private val controller: MutableState<MediaController?>
) : DisposableEffectResult {
    override fun dispose() { MediaController.releaseFuture(future); controller.value = null }
}
