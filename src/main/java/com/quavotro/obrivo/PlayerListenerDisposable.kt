/*
 * Removes a PlayerStateListener from its controller on dispose, so it stops writing state after
 * the effect leaves composition.
 */
package com.quavotro.obrivo

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.session.MediaController

internal class PlayerListenerDisposable(
    private val controller: MediaController,
    private val listener: PlayerStateListener
) : DisposableEffectResult {
    override fun dispose() { controller.removeListener(listener) }
}
