/*
 * Entry activity that paints the status and navigation bars one dark colour, then hands the whole
 * screen to the App composable.
 */
package com.quavotro.obrivo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.graphics.toArgb

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Background.toArgb()
        window.navigationBarColor = Background.toArgb()
        // All of the UI comes from App; no XML layout is inflated.
        setContent {
            App()
        }
    }
}
