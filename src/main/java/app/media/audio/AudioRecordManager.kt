/*
 * Runs one microphone recording at a time for the whole app and reports each step on the main
 * thread. startRecord creates the file and the MediaRecorder, then starts a 150 ms tick on the
 * main handler. The tick reports loudness, counts down the last seconds and ends the take at the
 * limit. willCancel and continueRecord only flip a flag, which stopRecord reads to decide whether
 * the file is kept. reset drops a take without sending a finish or warning callback.
 */
package app.media.audio

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import timber.log.Timber
import java.io.File
import kotlin.math.log10

/**
 * Hold-to-talk recorder over [MediaRecorder] (AAC in an .m4a file). startRecord begins, willCancel /
 * continueRecord toggle "release to cancel", stopRecord ends and reports through
 * [AudioRecordListener]; clips under one second are dropped with onRecordWarning. Recording stops
 * by itself at the maximum duration; the last 10 seconds are counted down with onRecordTimer.
 */
class AudioRecordManager private constructor(context: Context) {

    companion object {
        /**
         * Takes shorter than this are deleted and reported with onRecordWarning instead of
         * onRecordFinish.
         */
        private const val MIN_DURATION_MS = 1000L
        private const val DB_INTERVAL_MS = 150L
        private const val COUNTDOWN_SECONDS = 10

        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: AudioRecordManager? = null

        @JvmStatic
        fun getInstance(context: Context): AudioRecordManager =
            instance ?: synchronized(this) {
                // Only the application context is kept, so this process-wide instance holds no
                // activity. The second null check, inside synchronized, stops two threads from
                // each building an instance.
                instance ?: AudioRecordManager(context.applicationContext).also { instance = it }
            }
    }

    private val appContext: Context = context
    /**
     * Posting to the main looper keeps the tick, and every callback it fires, on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var recorder: MediaRecorder? = null
    private var listener: AudioRecordListener? = null
    private var maxDurationSeconds = 60
    private var savePath: String? = null
    private var audioFile: File? = null
    private var startTime = 0L
    private var willCancel = false

    fun setMaxVoiceDuration(seconds: Int) {
        maxDurationSeconds = seconds
    }

    fun setAudioSavePath(path: String?) {
        savePath = path
    }

    fun setAudioRecordListener(listener: AudioRecordListener?) {
        this.listener = listener
    }

    private val tick = object : Runnable {
        override fun run() {
            // After stopRecord or reset has cleared recorder, a tick that still runs stops here
            // and does not repost.
            val current = recorder ?: return
            val amplitude = try {
                current.maxAmplitude
            } catch (e: IllegalStateException) {
                0
            }
            // maxAmplitude is the peak since the last call, up to 32767. For example, 3162 gives
            // 20 × 3.5 = 70 dB, 32767 gives 90, and 0 or 1 gives 0.
            val db = if (amplitude > 1) (20 * log10(amplitude.toDouble())).toInt() else 0
            if (!willCancel) listener?.onAudioDBChanged(db)
            // Elapsed time is whole seconds, rounded down. With a 60 s limit, at 50.4 s left is
            // 10, the first countdown value; at 60 s the take is stopped through stopRecord and
            // kept.
            val elapsed = (SystemClock.elapsedRealtime() - startTime) / 1000
            val left = maxDurationSeconds - elapsed.toInt()
            if (left <= 0) {
                stopRecord()
                return
            }
            if (left <= COUNTDOWN_SECONDS && !willCancel) listener?.onRecordTimer(left)
            handler.postDelayed(this, DB_INTERVAL_MS)
        }
    }

    fun startRecord() {
        // A second start while recording is ignored, so the take in progress is not lost.
        if (recorder != null) return
        willCancel = false
        listener?.onRecordStart()
        // Without a save path, files go to the app's cache directory.
        val dir = File(savePath ?: appContext.cacheDir.absolutePath)
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, "voice_${System.currentTimeMillis()}.m4a")
        try {
            // MediaRecorder must be given its source, format, encoder and file in this order
            // before prepare and start.
            @Suppress("DEPRECATION")
            val r = MediaRecorder()
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setAudioSamplingRate(16000)
            r.setAudioEncodingBitRate(32000)
            r.setOutputFile(file.absolutePath)
            r.prepare()
            r.start()
            // These fields are set only after start succeeds, so a failure leaves the manager idle
            // and startRecord can be called again.
            recorder = r
            audioFile = file
            startTime = SystemClock.elapsedRealtime()
            listener?.onStartRecord()
            // A new take starts in the release-to-send state.
            listener?.onRecordReady()
            handler.postDelayed(tick, DB_INTERVAL_MS)
        } catch (e: Exception) {
            // The listener has already had onRecordStart, so onRecordDone is sent to close the
            // popup.
            Timber.e(e, "startRecord failed")
            file.delete()
            recorder = null
            listener?.onRecordDone()
        }
    }

    /** The finger moved off the button: releasing now discards the clip. */
    fun willCancel() {
        // Moving off the button several times fires onRecordCancel only once; when not recording,
        // this does nothing.
        if (recorder == null || willCancel) return
        willCancel = true
        listener?.onRecordCancel()
    }

    /** The finger came back onto the button. */
    fun continueRecord() {
        if (recorder == null || !willCancel) return
        willCancel = false
        listener?.onRecordReady()
    }

    fun stopRecord() {
        val r = recorder ?: return
        // The tick is removed and recorder cleared first, so neither the tick nor a second
        // stopRecord call touches the recorder being stopped.
        handler.removeCallbacks(tick)
        recorder = null
        // Duration is measured before stop, so the time stop takes is not counted.
        val durationMs = SystemClock.elapsedRealtime() - startTime
        var ok = true
        try {
            r.stop()
        } catch (e: RuntimeException) {
            // stop() throws when no data was recorded
            ok = false
        }
        r.release()
        val file = audioFile
        audioFile = null
        when {
            // Branch order matters. A cancelled, missing or failed take is deleted silently; a
            // short one is deleted with a warning; otherwise the duration is reported in whole
            // seconds, so 2999 ms reports 2.
            willCancel || file == null || !ok -> file?.delete()
            durationMs < MIN_DURATION_MS -> {
                file.delete()
                listener?.onRecordWarning()
            }
            else -> listener?.onRecordFinish(Uri.fromFile(file), (durationMs / 1000).toInt().coerceAtLeast(1))
        }
        // Every take that reaches this point ends with onRecordDone, whichever branch ran.
        listener?.onRecordDone()
    }

    /** Drops any recording in progress and clears the cancel flag. */
    fun reset() {
        handler.removeCallbacks(tick)
        // Only a take in progress is stopped, deleted and reported with onRecordDone; when idle,
        // reset just clears the state.
        recorder?.let {
            try {
                it.stop()
            } catch (e: RuntimeException) {
                Timber.e(e)
            }
            it.release()
            audioFile?.delete()
            listener?.onRecordDone()
        }
        recorder = null
        audioFile = null
        willCancel = false
    }
}
