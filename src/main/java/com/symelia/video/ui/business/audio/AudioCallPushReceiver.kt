/*
 * Turns voice call pushes into app actions. A ringing push starts AudioChatActivity, and accept,
 * reject and cancel pushes become EventBus events. onReceive reads the title and content extras
 * and delegates to handle. Code that already has the two strings can call handle directly, and its
 * return value tells whether the push belonged to the voice call.
 */
package com.symelia.video.ui.business.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.symelia.video.event.AcceptAudioCallEvent
import com.symelia.video.event.CancelAudioCallEvent
import com.symelia.video.event.RejectAudioCallEvent
import com.symelia.video.model.bean.AudioRingBean
import timber.log.Timber
import org.greenrobot.eventbus.EventBus

/**
 * Silent pushes of the voice call: the title is the action ("audio_chat_ringing" carries an
 * AudioRingBean JSON as content; accept / reject / cancel carry nothing else). The caller's screen
 * hears accept/reject, the callee's ringing screen hears cancel. Events go to the default EventBus, the
 * bus HermesEventBus subscribers are registered on in this single-process app.
 */
class AudioCallPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Either extra may be missing. handle then receives null, and a null title returns false.
        handle(context, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT))
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"

        /**
         * Returns true when the push was a voice call action.
         */
        fun handle(context: Context, title: String?, content: String?): Boolean {
            Timber.d("audio call push: title = $title")
            // Titles are matched exactly and are case-sensitive.
            when (title) {
                "audio_chat_ringing" -> {
                    // Gson returns null for null or empty content and throws on malformed JSON.
                    // Both cases end at the elvis and return true, so an unusable ringing push is
                    // consumed without opening the call screen.
                    val ring = try {
                        Gson().fromJson(content, AudioRingBean::class.java)
                    } catch (e: Exception) {
                        Timber.e(e, "bad ring push")
                        null
                    } ?: return true
                    AudioChatActivity.start(context, ring.channel, sponsor = ring.sponsor)
                }
                "audio_chat_accept" -> EventBus.getDefault().post(AcceptAudioCallEvent())
                "audio_chat_reject" -> EventBus.getDefault().post(RejectAudioCallEvent())
                "audio_chat_cancel" -> EventBus.getDefault().post(CancelAudioCallEvent())
                else -> return false
            }
            // Reached once any of the four known titles has been handled; unknown titles already
            // returned false above.
            return true
        }
    }
}
