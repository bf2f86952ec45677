/*
 * The host's part, for the start and the tests: what Android, the user and the system do around the
 * app under Robolectric. TestApp creates the Compose resources' context provider (Robolectric creates
 * no manifest providers); Host puts the MediaStore and lyrics stand-ins on a copy of a song folder,
 * grants the audio permission and binds PlaybackService as the system would. Robolectric's audio output
 * takes any amount of sound at once, so songs would end as they start; Host's output takes none until it
 * stops, so the player stays on what the app chose (no sound, as under Robolectric without a device).
 */
package com.quavotro.obrivo

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.provider.MediaStore
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.media3.session.MediaSessionService
import androidx.test.core.app.ActivityScenario
import com.quavotro.obrivo.stubs.LyricsServer
import com.quavotro.obrivo.stubs.MediaStoreStub
import org.jetbrains.compose.resources.AndroidContextProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAudioTrack
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch

class TestApp : Application() {
    override fun onCreate() {
        super.onCreate()
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "$packageName.resources.AndroidContextProvider")
    }
}

class Host(songs: File = File("stubs/songs"), grant: Boolean = true) {
    val app: Application = RuntimeEnvironment.getApplication()
    val folder: File = Files.createTempDirectory("songs").toFile().also { songs.copyRecursively(it) }
    val lyrics = LyricsServer(File("stubs/lyrics")).also { lyricsApiUrl = it.url }
    var service = bind()
    private var silence = CountDownLatch(1)
    private val silentOutput = ShadowAudioTrack.OnAudioDataWrittenListener { _, _, _ -> silence.await() }

    init {
        MediaStoreStub.folder = folder
        Robolectric.setupContentProvider(MediaStoreStub::class.java, MediaStore.AUTHORITY)
        if (grant) grant()
        ShadowAudioTrack.addAudioDataListener(silentOutput)
    }

    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)

    /** A new PlaybackService, bound for the MediaController's intent. */
    fun bind(): ServiceController<PlaybackService> {
        val component = ComponentName(app, PlaybackService::class.java)
        val controller = Robolectric.buildService(PlaybackService::class.java).create()
        val intent = Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(component)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, controller.get().onBind(intent))
        return controller
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Ends PlaybackService, as the system does when the app's process goes, and binds a new one. */
    fun restartService() {
        silence.countDown()
        service.destroy()
        silence = CountDownLatch(1)
        service = bind()
    }

    fun stop() {
        silence.countDown()
        ShadowAudioTrack.removeAudioDataListener(silentOutput)
        lyrics.stop()
        service.destroy()
    }
}

/** Waits for a change that comes from the MediaSession, which answers through the main looper. */
fun ComposeTestRule.until(condition: () -> Boolean) {
    repeat(100) {
        if (condition()) return
        Thread.sleep(50)
        waitForIdle()
    }
    check(condition())
}

fun ComposeTestRule.awaitText(text: String) = waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Past the splash, until the song list has rows. */
fun ComposeTestRule.awaitSongs() = waitUntil(10_000) { onAllNodes(hasContentDescription("Más opciones")).fetchSemanticsNodes().isNotEmpty() }
