/*
 * Root composable that wraps HomeScreen in the default Material 3 theme.
 */
package com.quavotro.obrivo

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun App() {
    MaterialTheme {
        HomeScreen()
    }
}
