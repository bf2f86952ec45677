/*
 * The start: `mvn -q test-compile exec:java [-Dexec.args="FOLDER [TAP ...]"]` runs MC Music under
 * Robolectric on a folder of songs (stubs/songs by default) with the host's part done (Host), lets the
 * splash end, then taps in turn each text or content description given ("restart" ends the app and its
 * service and starts them again), writes the window to target/start.png and prints the texts on screen.
 */
package com.quavotro.obrivo

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

fun main(args: Array<String>) {
    System.setProperty("songs", args.firstOrNull() ?: "stubs/songs")
    System.setProperty("taps", args.drop(1).joinToString("\n"))
    val result = JUnitCore.runClasses(StartRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun start() {
        val host = Host(File(System.getProperty("songs", "stubs/songs")))
        var scenario = host.launch()
        rule.awaitSongs()
        for (tap in System.getProperty("taps", "").lines().filter { it.isNotBlank() }) {
            if (tap == "restart") {
                scenario.close()
                host.restartService()
                scenario = host.launch()
                rule.awaitSongs()
            } else {
                rule.onAllNodes(hasText(tap) or hasContentDescription(tap))[0].performClick()
            }
            // Lets the media session answer and the artwork and lyrics load.
            repeat(10) {
                Thread.sleep(100)
                rule.waitForIdle()
            }
        }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Window: target/start.png")
        }
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { root ->
            fun walk(node: SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
                node.children.forEach(::walk)
            }
            walk(root)
        }
        host.stop()
    }
}
