/*
 * A disposal result that does nothing, for effects that have nothing to undo.
 */
package com.quavotro.obrivo

import androidx.compose.runtime.DisposableEffectResult

internal object NoOpDisposable : DisposableEffectResult { override fun dispose() = Unit }
