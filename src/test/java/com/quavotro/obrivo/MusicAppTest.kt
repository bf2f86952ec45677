/*
 * Robolectric end-to-end tests that drive MainActivity through the Compose rule and then check the
 * player of PlaybackService's single session. The copied folder gives three songs, listed Luz de
 * Mar, Noche Azul, Viento, at queue indexes 0 to 2. Player changes come back through the main
 * looper, so checks wait with until instead of asserting at once. A restart means closing the
 * scenario, calling host.restartService and opening again.
 */
package com.quavotro.obrivo

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MusicAppTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit makes a new instance for each test, so each test gets its own Host and its own copy of
     * the songs.
     */
    private val host = Host()

    @After fun tearDown() = host.stop()

    /**
     * single() fails unless the service holds exactly one session.
     */
    private fun player() = host.service.get().sessions.single().player

    private fun open() = host.launch().also { rule.awaitSongs() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * index counts matching nodes in screen order, e.g. 1 is the second row's button.
     */
    private fun clickIcon(description: String, index: Int = 0) = rule.onAllNodesWithContentDescription(description)[index].performClick()

    /**
     * The tap acts asynchronously, so this waits until the current item's title matches.
     */
    private fun play(title: String) {
        open()
        click(title)
        rule.until { player().currentMediaItem?.mediaMetadata?.title?.toString() == title }
    }

    @Test
    fun tappingASongPlaysTheWholeListFromIt() {
        play("Noche Azul")
        // Tapping the second row queues all three songs and starts at index 1.
        assertEquals(3, player().mediaItemCount)
        assertEquals(1, player().currentMediaItemIndex)
        rule.onNodeWithContentDescription("Sonando").assertExists()
        // The playing title appears in one place besides its row.
        rule.onAllNodesWithText("Noche Azul").assertCountEquals(2)
        clickIcon("Siguiente")
        rule.until { player().currentMediaItemIndex == 2 }
        rule.onAllNodesWithText("Viento").assertCountEquals(2)
    }

    @Test
    fun thePlayerMovesThroughTheQueueAndSetsShuffleAndRepeat() {
        play("Luz de Mar")
        click("Reproductor")
        clickIcon("Siguiente")
        rule.until { player().currentMediaItemIndex == 1 }
        rule.onNodeWithText("Noche Azul").assertExists()
        clickIcon("Anterior")
        rule.until { player().currentMediaItemIndex == 0 }
        clickIcon("Aleatorio")
        rule.until { player().shuffleModeEnabled }
        // Repeat goes off, then one, then off, one step per tap.
        clickIcon("Repetir")
        rule.until { player().repeatMode == Player.REPEAT_MODE_ONE }
        clickIcon("Repetir")
        rule.until { player().repeatMode == Player.REPEAT_MODE_OFF }
    }

    @Test
    fun theSavedQueueComesBackAfterARestart() {
        val scenario = open()
        click("Viento")
        rule.until { player().currentMediaItemIndex == 2 }
        // The activity is closed and the service restarted before opening, so the queue at index 2
        // can only come from the saved playback.
        scenario.close()
        host.restartService()
        open()
        rule.until { player().mediaItemCount == 3 }
        assertEquals(2, player().currentMediaItemIndex)
    }

    @Test
    fun taskRemovalStopsTheServiceOnlyWhenNothingPlays() {
        // With nothing played the service stops itself; after a restart and playback, the same
        // call leaves it running.
        host.service.get().onTaskRemoved(null)
        assertTrue(shadowOf(host.service.get()).isStoppedBySelf)
        host.restartService()
        play("Viento")
        host.service.get().onTaskRemoved(null)
        assertFalse(shadowOf(host.service.get()).isStoppedBySelf)
    }

    @Test
    fun aFavouriteIsKeptAcrossARestartAndPlaysFromItsCard() {
        val scenario = open()
        // Index 1 marks Noche Azul, which the Favoritos list below shows without Luz de Mar.
        clickIcon("Agregar a favoritos", 1)
        scenario.close()
        open()
        rule.onNodeWithContentDescription("Quitar de favoritos").assertExists()
        click("Playlists")
        click("Favoritos")
        rule.onNodeWithText("Luz de Mar").assertDoesNotExist()
        // The Favoritos list has no remove buttons.
        rule.onNodeWithContentDescription("Quitar de la playlist").assertDoesNotExist()
        click("Noche Azul")
        // Playing from the card queues only that list's one song.
        rule.until { player().mediaItemCount == 1 }
    }

    @Test
    fun playlistsAreFilledOpenedEmptiedAndDeleted() {
        // Under Robolectric the name dialog's focused text field keeps the main looper busy for ever, so the
        // playlist is stored as the dialog's "Listo" stores it.
        savePlaylists(host.app, listOf(Playlist(1, "Viaje", emptyList())))
        open()
        // Rows 0 and 1 are added and the third is cancelled, so Viaje holds Luz de Mar and Noche
        // Azul but not Viento.
        for (index in 0..2) {
            clickIcon("Más opciones", index)
            click("Agregar a playlist")
            click("Viaje")
            // The last song is chosen but cancelled.
            click(if (index < 2) "Listo" else "Cancelar")
        }
        click("Playlists")
        click("Viaje")
        rule.onNodeWithText("Viento").assertDoesNotExist()
        // Removes the first row, Luz de Mar.
        clickIcon("Quitar de la playlist")
        rule.onNodeWithText("Luz de Mar").assertDoesNotExist()
        rule.onNodeWithText("Noche Azul").assertExists()
        clickIcon("Reproducir esta lista")
        rule.until { player().mediaItemCount == 1 }
        clickIcon("Eliminar playlist")
        rule.onNodeWithText("¿Eliminar playlist?").assertExists()
        click("Eliminar")
        rule.onNodeWithText("Viaje").assertDoesNotExist()
        rule.onNodeWithText("Favoritos").assertExists()
    }

    @Test
    fun deleteFromPhoneAsksFirstThenRemovesTheSongAndItsFile() {
        open()
        // The file is named "Artist - Title.wav" in Host's copied folder, so deletion can be
        // checked on disk.
        val file = File(host.folder, "Ana Sol - Luz de Mar.wav")
        clickIcon("Más opciones")
        click("Eliminar del teléfono")
        rule.onNodeWithText("¿Eliminar del teléfono?").assertExists()
        click("Cancelar")
        assertTrue(file.exists())
        clickIcon("Más opciones")
        click("Eliminar del teléfono")
        click("Eliminar")
        // Waits until no node shows the title, then checks that the file is gone.
        rule.until { rule.onAllNodesWithText("Luz de Mar").fetchSemanticsNodes().isEmpty() }
        assertFalse(file.exists())
    }

    private fun openLyrics(title: String) {
        play(title)
        click("Reproductor")
        clickIcon("Letra")
    }

    /**
     * Reads the font size from the text's layout, through its GetTextLayoutResult action.
     */
    private fun fontSize(text: String) = mutableListOf<TextLayoutResult>().also {
        rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
    }.single().layoutInput.style.fontSize

    @Test
    fun sidecarLyricsShowSyncedWithTheLineAtThePositionActive() {
        openLyrics("Noche Azul")
        rule.awaitText("Brilla la luna")
        // The active line is 20 sp and the others 17 sp; at the start the first line is active.
        assertEquals(20.sp, fontSize("La noche es azul"))
        assertEquals(17.sp, fontSize("Brilla la luna"))
        clickIcon("Cerrar letra")
        // Seeks the slider to 20 500 ms, which makes "Brilla la luna" the active line.
        rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(20_500f) }
        clickIcon("Letra")
        rule.awaitText("Brilla la luna")
        assertEquals(20.sp, fontSize("Brilla la luna"))
        assertEquals(17.sp, fontSize("La noche es azul"))
    }

    @Test
    fun onlineLyricsAreSavedAndFoundAgainWithoutTheService() {
        openLyrics("Viento")
        rule.awaitText("Sopla el viento")
        click("Guardar letra")
        // Stopping the server shows that the saved lyrics load without it; a new search then
        // reaches no server and shows the message.
        host.lyrics.stop()
        clickIcon("Cerrar letra")
        clickIcon("Letra")
        rule.awaitText("Sopla el viento")
        rule.onNodeWithText("Guardar letra").assertDoesNotExist()
        click("Buscar de nuevo")
        rule.awaitText("No se encontró la letra")
    }

    @Test
    fun lyricsTheServiceDoesNotKnowShowTheMessage() {
        openLyrics("Luz de Mar")
        rule.awaitText("No se encontró la letra")
    }

    @Test
    fun lrcLinesFollowTheirTimesAndPlainTextIsUnsynced() {
        // Tag lines, blank lines and the untimed "sin tiempo" are dropped; a line with two times
        // gives two entries; entries are sorted by time; [00:00.50] gives 500, [00:03] gives 3 000
        // and [01:00.250] gives 60 250.
        assertEquals(
            listOf(LyricLine(500, "a"), LyricLine(2_000, "b"), LyricLine(3_000, "a"), LyricLine(60_250, "c")) to true,
            parseLyrics("[ar:X]\n[00:02.00]b\n[00:00.50][00:03]a\n\n[01:00.250]c\nsin tiempo"),
        )
        // Without times, each text line is kept at 0 in order, tags and blank lines are dropped,
        // and the flag is false.
        assertEquals(listOf(LyricLine(0, "uno"), LyricLine(0, "dos")) to false, parseLyrics("uno\n[ti:Y]\n\ndos"))
    }
}
