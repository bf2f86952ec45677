/*
 * The music app's root: the full-size surface that shows the splash and then crossfades to MusicApp.
 */
package com.quavotro.obrivo

import androidx.compose.runtime.Composable

@Composable
fun HomeScreen() {
    ComposableSingletonsMainActivityKt.surfaceContent()
}
