/*
 * Entry activity that paints the status and navigation bars one dark colour, then hands the whole
 * screen to the App composable.
 */
package com.quavotro.obrivo

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.rgb(0x0B, 0x09, 0x10)
        window.navigationBarColor = Color.rgb(0x0B, 0x09, 0x10)
        // All of the UI comes from App; no XML layout is inflated.
        setContent {
            App()
        }
    }
}
