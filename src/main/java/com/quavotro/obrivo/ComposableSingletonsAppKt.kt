/*
 * Builds a greeting screen from three composable lambdas held as fields. appContent lays out a
 * full-size column with a button and an animated area, passing clickMeLabel as the button's
 * content and greetingContent as the AnimatedVisibility content. The only state is the showContent
 * flag remembered inside appContent. Each click flips it, and AnimatedVisibility shows or hides
 * greetingContent to match.
 */
package com.quavotro.obrivo

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.safeContentPadding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import obrivo.shared.generated.resources.Res
import obrivo.shared.generated.resources.compose_multiplatform
import org.jetbrains.compose.resources.painterResource

/**
 * Shared composable lambdas for the greeting screen.
 */
internal object ComposableSingletonsAppKt {

    val clickMeLabel: @Composable RowScope.() -> Unit = {
        Text (text = "Click me!")
    }

    /**
     * Runs only while visible. remember caches the Greeting().greet() result while this content
     * stays in composition, so recompositions don't call greet again. Once the content is hidden
     * and leaves composition, showing it again computes the greeting afresh.
     */
    val greetingContent: @Composable AnimatedVisibilityScope.() -> Unit = {

        val greeting = remember{ Greeting().greet() }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null content description marks the image as decorative for screen readers.
            Image(painterResource(Res.drawable.compose_multiplatform), null)
            Text ("Compose: $greeting")
        }
    }

    /**
     * showContent starts false, so only the button shows until the first click.
     */
    val appContent: @Composable () -> Unit = {

        var showContent by remember { mutableStateOf(false) }

        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.primaryContainer)
                .safeContentPadding()
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Button(
                onClick = { showContent = !showContent },
                content = clickMeLabel,
            )
            AnimatedVisibility (
                visible = showContent,
                content = greetingContent,
            )
        }
    }
}
