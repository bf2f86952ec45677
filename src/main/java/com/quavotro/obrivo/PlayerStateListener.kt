/*
 * Copies MediaController player events into Compose MutableState holders, so the UI recomposes
 * when play state, track, duration, shuffle or repeat changes. Each callback writes only the state
 * it concerns. Duration is always read back from the same controller instead of from the event.
 */
package com.quavotro.obrivo

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController

internal class PlayerStateListener(
    private val isPlaying: MutableState<Boolean>,
    private val controller: MediaController,
    private val currentSongId: MutableState<Long?>,
    private val currentPosition: MutableState<Long>,
    private val totalDuration: MutableState<Long>,
    private val shuffleEnabled: MutableState<Boolean>,
    private val repeatEnabled: MutableState<Boolean>
) : Player.Listener {
    override fun onIsPlayingChanged(playing: Boolean) { isPlaying.value = playing }
    override fun onMediaItemTransition(item: MediaItem?, reason: Int) {
        // Media ids are read as song ids, so a null item or a non-numeric id gives null.
        currentSongId.value = item?.mediaId?.toLongOrNull()
        // Position goes back to zero on every transition, so the new track does not show the old
        // track's progress.
        currentPosition.value = 0L
        // Duration is clamped at zero because the controller reports a negative unknown-duration
        // value before the track is ready.
        totalDuration.value = controller.duration.coerceAtLeast(0L)
    }
    override fun onPlaybackStateChanged(playbackState: Int) { totalDuration.value = controller.duration.coerceAtLeast(0L) }
    override fun onShuffleModeEnabledChanged(shuffle: Boolean) { shuffleEnabled.value = shuffle }
    /**
     * Only REPEAT_MODE_ONE counts as repeat, so both REPEAT_MODE_ALL and OFF store false.
     */
    override fun onRepeatModeChanged(repeatMode: Int) { repeatEnabled.value = repeatMode == Player.REPEAT_MODE_ONE }
}
