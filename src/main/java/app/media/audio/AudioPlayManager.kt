/*
 * Keeps at most one MediaPlayer for the whole app and drives it through asynchronous preparation.
 * play first tears down the previous clip, then records the new URI and listener and wires up the
 * player's callbacks. Completion, playback errors and setup failures all go through release, which
 * clears the player, the URI and the listener together before the listener hears the result.
 */
package app.media.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import timber.log.Timber

/**
 * Plays one clip at a time with [MediaPlayer]. Starting a clip stops the one playing, whose
 * listener gets onStop.
 */
class AudioPlayManager private constructor() {

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls still build only one
         * instance.
         */
        private val sInstance by lazy { AudioPlayManager() }

        @JvmStatic
        fun getInstance(): AudioPlayManager = sInstance
    }

    private var mediaPlayer: MediaPlayer? = null
    private var listener: AudioPlayListener? = null

    /** The clip now playing (or preparing), null when idle. */
    var playingUri: Uri? = null
        private set

    fun play(context: Context, uri: Uri, listener: AudioPlayListener?) {
        // Stopping first sends onStop to the previous clip's listener before its fields are
        // overwritten.
        stop()
        this.listener = listener
        playingUri = uri
        val player = MediaPlayer()
        mediaPlayer = player
        try {
            player.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()
            )
            player.setOnPreparedListener {
                it.start()
                listener?.onStart(uri)
            }
            player.setOnCompletionListener {
                release()
                listener?.onComplete(uri)
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            player.setOnErrorListener { _, what, extra ->
                Timber.e("play $uri failed: $what/$extra")
                release()
                listener?.onStop(uri)
                true
            }
            player.setDataSource(context, uri)
            listener?.onPrepare(uri)
            player.prepareAsync()
        } catch (e: Exception) {
            Timber.e(e)
            // A failure in setup or setDataSource still reports onStop, so the caller is not left
            // waiting for onStart.
            release()
            listener?.onStop(uri)
        }
    }

    /** Stops the clip playing, if any, and tells its listener. */
    fun stop() {
        // The URI and listener are read before release clears them, so onStop still receives the
        // stopped clip's values.
        val uri = playingUri
        val old = listener
        if (mediaPlayer == null) return
        try {
            // stop can throw IllegalStateException while the player is still preparing; the player
            // is released either way.
            mediaPlayer?.stop()
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
        release()
        old?.onStop(uri)
    }

    private fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        playingUri = null
        listener = null
    }
}
