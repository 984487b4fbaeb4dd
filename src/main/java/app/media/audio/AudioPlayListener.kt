/*
 * AudioPlayManager calls these in order: onPrepare, onStart, then onComplete or onStop.
 */
package app.media.audio

import android.net.Uri

/**
 * Callbacks of [AudioPlayManager].
 */
interface AudioPlayListener {
    fun onStart(uri: Uri?)

    fun onStop(uri: Uri?)

    fun onComplete(uri: Uri?)

    fun onPrepare(uri: Uri?)
}
