/*
 * Musical notes that rise over the splash in a loop, each in one of the given colours, at its own
 * place, size and phase, swaying a little and fading in and out on the way up.
 */
package com.quavotro.obrivo

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random

@Composable
fun FlyingMusicalNotes(modifier: Modifier, colors: List<Color>, count: Int) {
    val progress by rememberInfiniteTransition(label = "notes").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(9000, easing = LinearEasing)),
        label = "notesRise",
    )
    // x (fracción del ancho), fase y tamaño de cada nota, fijos por índice.
    val notes = remember(count) { List(count) { Random(it).run { Triple(nextFloat(), nextFloat(), 14 + nextInt(16)) } } }
    BoxWithConstraints(modifier) {
        notes.forEachIndexed { i, (x, phase, size) ->
            val p = (progress + phase) % 1f
            Text(
                if (i % 2 == 0) "♪" else "♫",
                color = colors[i % colors.size].copy(alpha = 0.75f * sin(p * PI).toFloat()),
                fontSize = size.sp,
                modifier = Modifier.offset(x = maxWidth * x + (sin(p * 2 * PI) * 14).dp, y = maxHeight * (1 - p)),
            )
        }
    }
}
