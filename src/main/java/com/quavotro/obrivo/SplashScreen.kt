/*
 * Shows an animated splash screen and calls onFinished once its fixed intro and hold time have
 * passed. A one-shot coroutine fades and scales the logo in, waits, then calls back. A single
 * infinite transition drives the glow pulse, the ring spin, the background drift and the equalizer
 * bars, and keeps running until the screen leaves composition. Box children are drawn in order, so
 * later layers sit on top: the gradient, then the blurred blobs, then the floating notes, then the
 * logo column and the footer.
 */
package com.quavotro.obrivo

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shared palette used by the blobs, ring, gradients, notes and equalizer bars, so a change here
 * recolours every layer together.
 */
private val NeonPurple = Color(0xFFB14DFF)
private val DeepPurple = Color(0xFF7100FF)
private val HotPink = Color(0xFFFF4D9D)
private val Cyan = Color(0xFF28E0FF)
private val Blue = Color(0xFF4D7DFF)
private val SplashBg = Color(0xFF07060D)

@Composable
fun SplashScreen(onFinished: () -> Unit) {
    // Starts at 60% size and grows to full size in the launched effect; remember keeps the value
    // across recompositions.
    val logoScale = remember { Animatable(0.6f) }
    val logoAlpha = remember { Animatable(0f) }
    val infinite = rememberInfiniteTransition(label = "splash")
    // The glow blur radius swings between 14 and 40 dp, taking 1100 ms each way, so one full pulse
    // lasts 2200 ms.
    val glow by infinite.animateFloat(
        initialValue = 14f,
        targetValue = 40f,
        animationSpec = infiniteRepeatable(tween(1100), RepeatMode.Reverse),
        label = "glow",
    )
    // Linear easing with no reverse gives constant speed: 360 degrees every 6000 ms, and the jump
    // back to 0 looks the same as 360, so the spin has no visible seam.
    val ringRotation by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(6000, easing = LinearEasing)),
        label = "ring",
    )
    // A 0 to 1 phase that reverses every 4200 ms; each blob below turns it into its own dp offset.
    val aurora by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(4200), RepeatMode.Reverse),
        label = "aurora",
    )

    LaunchedEffect(Unit) {
        // Waits for both intro animations before the hold delay starts.
        coroutineScope {
            launch { logoScale.animateTo(1f, tween(850, easing = FastOutSlowInEasing)) }
            launch { logoAlpha.animateTo(1f, tween(850)) }
        }
        // The intro animations run in parallel and take 850 ms, so onFinished fires about 3250 ms
        // after the effect starts.
        delay(2400)
        // If the screen leaves composition before this point, the effect is cancelled and
        // onFinished is never called.
        onFinished()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(Color(0xFF1A0A2E), Color(0xFF120726), SplashBg))
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Blur and alpha come before the background, so the radial fill is drawn softened. As
        // aurora goes from 0 to 1, y moves from -180 to -140 dp.
        Box(
            modifier = Modifier
                .size(360.dp)
                .offset(x = (-110).dp, y = (-180 + aurora * 40).dp)
                .blur(90.dp)
                .alpha(0.55f)
                .background(Brush.radialGradient(listOf(HotPink, Color.Transparent)), CircleShape),
        )
        // Moves against the first blob: y goes from 170 to 130 dp as aurora rises, so the two
        // blobs drift toward and away from each other.
        Box(
            modifier = Modifier
                .size(340.dp)
                .offset(x = 120.dp, y = (170 - aurora * 40).dp)
                .blur(90.dp)
                .alpha(0.5f)
                .background(Brush.radialGradient(listOf(Cyan, Color.Transparent)), CircleShape),
        )
        // Drifts sideways instead, with x going from 90 to 30 dp as aurora goes from 0 to 1.
        Box(
            modifier = Modifier
                .size(300.dp)
                .offset(x = (90 - aurora * 60).dp, y = (-40).dp)
                .blur(100.dp)
                .alpha(0.4f)
                .background(Brush.radialGradient(listOf(Blue, Color.Transparent)), CircleShape),
        )

        // Given the palette and a count of 13, and drawn above the blobs but beneath the logo
        // column.
        FlyingMusicalNotes(
            modifier = Modifier.fillMaxSize(),
            colors = listOf(HotPink, Cyan, Blue, NeonPurple),
            count = 13,
        )

        // Scale and alpha are read from the Animatables here, so the whole logo block, including
        // the equalizer, grows and fades in as one.
        Column(
            modifier = Modifier
                .scale(logoScale.value)
                .alpha(logoAlpha.value),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(contentAlignment = Alignment.Center) {
                // A 168 dp sweep-gradient disc that turns with ringRotation. Its first and last
                // colours match, so the gradient has no hard edge as it spins.
                Box(
                    modifier = Modifier
                        .size(168.dp)
                        .rotate(ringRotation)
                        .blur(6.dp)
                        .alpha(0.9f)
                        .background(
                            Brush.sweepGradient(listOf(NeonPurple, HotPink, Cyan, Blue, NeonPurple)),
                            CircleShape,
                        ),
                )
                // This 150 dp background-coloured disc covers the middle of the ring and leaves a
                // 9 dp band showing on each side.
                Box(modifier = Modifier.size(150.dp).background(SplashBg, CircleShape))
                // The halo sits just under the 118 dp disc; its pulsing blur radius lets the
                // colour spill past the disc's edge.
                Box(
                    modifier = Modifier
                        .size(120.dp)
                        .blur(glow.dp)
                        .alpha(0.7f)
                        .background(Brush.linearGradient(listOf(NeonPurple, HotPink)), CircleShape),
                )
                Box(
                    modifier = Modifier
                        .size(118.dp)
                        .background(
                            Brush.linearGradient(listOf(NeonPurple, DeepPurple, Color(0xFF4A00A8))),
                            CircleShape,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Fills 66% of the 118 dp disc, which leaves a margin inside the circle.
                    Image(
                        painter = painterResource(id = R.drawable.logo_splash_white),
                        contentDescription = "Logo MC Music",
                        modifier = Modifier.fillMaxSize(0.66f),
                    )
                }
            }

            Spacer(Modifier.height(30.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "MC",
                    style = TextStyle(
                        brush = Brush.linearGradient(listOf(Cyan, NeonPurple)),
                        fontSize = 40.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 2.sp,
                    ),
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    "Music",
                    style = TextStyle(
                        brush = Brush.linearGradient(listOf(HotPink, NeonPurple)),
                        fontSize = 40.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 2.sp,
                    ),
                )
            }
            Spacer(Modifier.height(10.dp))
            Text("TU MÚSICA · TU RITMO · TU COLOR", color = Color(0xFFD9C6F0), fontSize = 11.sp, letterSpacing = 3.sp)
            Spacer(Modifier.height(34.dp))
            // Passes the screen's infinite transition, so the bars animate on the same clock as
            // the other looping effects.
            EqualizerBars(infinite)
        }

        // Fades in with logoAlpha but sits outside the scaled column, so it does not grow. It is
        // pinned 26 dp above the bottom edge.
        Text(
            "Made for Jordan Vale",
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .offset(y = (-26).dp)
                .alpha(logoAlpha.value),
            color = Color(0xFF8B789C),
            fontSize = 10.sp,
            letterSpacing = 2.sp,
        )
    }
}

/**
 * Draws a row of bars whose heights bounce between 10 and 40 dp, each bar at its own speed.
 */
@Composable
private fun EqualizerBars(transition: InfiniteTransition) {
    val colors = listOf(NeonPurple, HotPink, Cyan, Blue, HotPink, NeonPurple, Cyan)
    // Each duration is one direction of a bar's bounce, looked up by index, so this list must be
    // at least as long as colors. Because the periods differ, the bars drift out of step.
    val speeds = listOf(520, 700, 440, 820, 600, 480, 760)
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Bottom) {
        // animateFloat is called inside the loop, so the number and order of bars must stay fixed
        // between compositions. Each label is unique.
        colors.forEachIndexed { index, color ->
            val height by transition.animateFloat(
                initialValue = 10f,
                targetValue = 40f,
                animationSpec = infiniteRepeatable(
                    animation = tween(speeds[index], easing = FastOutSlowInEasing),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "bar$index",
            )
            // Bottom alignment in the row makes the bars grow upward. The vertical gradient fades
            // each bar to 35% alpha at its base.
            Box(
                modifier = Modifier
                    .width(6.dp)
                    .height(height.dp)
                    .background(Brush.verticalGradient(listOf(color, color.copy(alpha = 0.35f))), RoundedCornerShape(3.dp)),
            )
        }
    }
}
