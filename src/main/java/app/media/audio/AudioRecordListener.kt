package app.media.audio

import android.net.Uri

/**
 * Callbacks of [AudioRecordManager], all on the main thread.
 */
interface AudioRecordListener {
    /** The finger went down: show the recording popup. */
    fun onRecordStart()

    /** The finger left the button: releasing now cancels. */
    fun onRecordCancel()

    /** Back inside the button: releasing now sends. */
    fun onRecordReady()

    /** The recorder has started writing. */
    fun onStartRecord()

    /** Recording ended (sent, cancelled or failed): hide the popup. */
    fun onRecordDone()

    /** Current loudness in dB (0..~90). */
    fun onAudioDBChanged(db: Int)

    /** A clip long enough was written to [audioPath]; [duration] in seconds. */
    fun onRecordFinish(audioPath: Uri, duration: Int)

    /** The clip was too short and is dropped. */
    fun onRecordWarning()

    /** Seconds left before the maximum duration is reached. */
    fun onRecordTimer(time: Int)
}
