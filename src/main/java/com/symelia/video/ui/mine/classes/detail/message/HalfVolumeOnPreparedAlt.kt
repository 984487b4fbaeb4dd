/*
 * Does the same as HalfVolumeOnPrepared: sets left and right volume to 0.5 once the player is
 * prepared.
 */
package com.symelia.video.ui.mine.classes.detail.message

import android.media.MediaPlayer

object HalfVolumeOnPreparedAlt : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.setVolume(0.5f, 0.5f)
    }
}
