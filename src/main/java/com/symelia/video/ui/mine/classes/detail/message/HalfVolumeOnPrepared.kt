/*
 * Once a MediaPlayer is prepared, sets its left and right volume to 0.5 of full scale.
 */
package com.symelia.video.ui.mine.classes.detail.message

import android.media.MediaPlayer

object HalfVolumeOnPrepared : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.setVolume(0.5f, 0.5f)
    }
}
