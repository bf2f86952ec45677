/*
 * Robolectric UI tests that start MainActivity through Host and check that the splash leads to the
 * song list and that the permission request loads the songs once the permission is granted. Each
 * test makes its own Host, and tearDown stops whichever one was made.
 */
package com.quavotro.obrivo

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Nullable because each test builds its Host with its own arguments, and tearDown must cope
     * with a test that built none.
     */
    private var host: Host? = null

    @After fun tearDown() { host?.stop() }

    @Test
    fun splashGivesWayToTheSongList() {
        host = Host()
        // With autoAdvance off, the Compose clock moves only by the 1 000 ms given, so the splash
        // is still up for its checks; turning it back on lets the splash end.
        rule.mainClock.autoAdvance = false
        host!!.launch()
        rule.mainClock.advanceTimeBy(1_000)
        rule.onNodeWithText("Made for Jordan Vale").assertExists()
        rule.onNodeWithText("Music").assertExists()
        rule.mainClock.autoAdvance = true
        rule.awaitSongs()
        rule.onNodeWithText("Luz de Mar").assertExists()
        rule.onNodeWithText("Beto Rio").assertExists()
        rule.onNodeWithText("Viento").assertExists()
    }

    @Test
    fun withoutPermissionTheRequestShowsAndGrantingLoadsTheSongs() {
        host = Host(grant = false)
        host!!.launch()
        rule.awaitText("Conceder permiso")
        // The grant comes before the tap, so the button's request finds the permission already
        // given.
        host!!.grant()
        rule.onNodeWithText("Conceder permiso").performClick()
        rule.awaitSongs()
        rule.onNodeWithText("Noche Azul").assertExists()
    }

    @Test
    fun greeting() {
        assertEquals("Hello, Android 35!", Greeting().greet())
        Host().also { host = it }.launch().onActivity { it.setContent { ComposableSingletonsAppKt.appContent() } }
        rule.onNodeWithText("Click me!").performClick()
        rule.onNodeWithText("Compose: Hello, Android 35!").assertExists()
    }
}
