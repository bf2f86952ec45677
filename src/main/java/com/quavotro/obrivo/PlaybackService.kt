/*
 * Runs an ExoPlayer inside a MediaSessionService so playback is exposed to system media
 * controllers. onCreate builds the player and wraps it in a session, and onGetSession hands that
 * same session to every controller. onTaskRemoved stops the service when nothing is queued or set
 * to play. onDestroy releases the player first and then the session.
 */
package com.quavotro.obrivo

import android.app.PendingIntent
import android.content.Intent

import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService

/**
 * Servicio que reproduce con Media3 y expone la sesión multimedia
 * a los controles del sistema.
 */
class PlaybackService : MediaSessionService() {

    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        // Passing true lets the player handle audio focus itself, and the noisy flag pauses
        // playback when output becomes noisy, such as when headphones are unplugged.
        val player = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                true
            )
            .setHandleAudioBecomingNoisy(true)
            .build()

        // This intent opens MainActivity when a controller launches the session activity.
        val openApp = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        mediaSession = MediaSession.Builder(this, player)
            .setSessionActivity(openApp)
            .build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? =
        mediaSession

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Si no hay nada sonando al deslizar la app fuera, se cierra el servicio.
        val player = mediaSession?.player
        if (player == null || !player.playWhenReady || player.mediaItemCount == 0) {
            stopSelf()
        }
    }

    override fun onDestroy() {
        mediaSession?.run {
            // The player is released explicitly because releasing the session does not free the
            // player it wraps.
            player.release()
            release()
        }
        mediaSession = null
        super.onDestroy()
    }
}
