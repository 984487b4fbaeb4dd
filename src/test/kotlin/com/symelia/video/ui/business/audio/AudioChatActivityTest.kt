/*
 * Drives the voice-call screens against the test backend. Each caller test signs in, opens the
 * private chat and starts a call from the chat's more panel. It captures the Intent the chat fires
 * and builds the calling screen from it. Push events fed through AudioCallPushReceiver stand in
 * for the peer. Results are read from the latest toast and from the last line the message service
 * returns for that chat. tearDown closes every screen and restarts Rx scheduling, so nothing from
 * one call carries into the next test.
 */
package com.symelia.video.ui.business.audio

import com.symelia.video.business.tap
import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.closeScreens
import com.symelia.video.business.follow
import com.symelia.video.business.hostActivity
import com.symelia.video.business.open
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.business.audio.chatting.AudioChattingFragment
import com.symelia.video.ui.message.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/**
 * An outgoing voice call from a private chat: the calling screen rings the peer; hanging up or the
 * peer's refusal ends it and leaves the call result in the chat; once the peer accepts, the in-call page's
 * hang-up ends it with the call length. An incoming call rings; accepting it shows the in-call page.
 */
@RunWith(RobolectricTestRunner::class)
class AudioChatActivityTest {

    @After
    fun tearDown() {
        closeScreens()
        // The calling page's 20 s countdown must not fire into later tests.
        io.reactivex.schedulers.Schedulers.shutdown()
        // Restarting gives later tests fresh RxJava standard schedulers; after a shutdown alone,
        // their scheduled work would not run.
        io.reactivex.schedulers.Schedulers.start()
    }

    @Before
    fun setUp() {
        // Read only for the effect of its first access; the value itself is discarded.
        TestBackend.server
        val app = RuntimeEnvironment.getApplication()
        // The application shadow grants the microphone permission, so any permission check the
        // call screens make during the test passes.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The ring tone (raw resource) as Robolectric's media player needs it described.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.audio_ring_notice}"), ShadowMediaPlayer.MediaInfo(3000, 0))
    }

    /** Starts the call the way the chat's panel does and opens the calling screen. */
    private fun callTheTeacher(): AudioChatActivity {
        loginAs("13800000001")
        val host = hostActivity()
        ChatActivity.start(host, 1002L, "王老师")
        val chat = follow<ChatActivity>(host)
        chat.findViewById<View>(R.id.mIvMore).tap()
        chat.findViewById<View>(R.id.mTvPanelCall).tap()
        var call: Intent? = null
        waitFor(message = "call screen started") {
            // nextStartedActivity removes each Intent from the shadow's queue, so Intents for
            // other screens are dropped. The Elvis keeps the first match from being overwritten by
            // a later poll that finds nothing.
            call = call ?: shadowOf(chat).nextStartedActivity?.takeIf { it.component?.className == AudioChatActivity::class.java.name }
            call != null
        }
        val screen = open(AudioChatActivity::class.java, call!!)
        // Waiting for the peer's name shows the screen has drawn its target before a test acts on
        // it.
        waitFor(message = "peer's name") { screen.findViewById<TextView>(R.id.mTvTargetName).text.toString() == "王老师" }
        return screen
    }

    private fun lastChatLine(): String {
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().messageService
        // Reads the chat with the peer's id through the app's own message service, blocking on the
        // first emission. The last entry of the returned list is taken as the call's result line,
        // and an empty list makes last() throw.
        return api.refreshChatMessages(1002L, 20, null, null).blockingFirst().data.last().message
    }

    /** Waits for the in-call page, taps its hang-up and checks that the call ends. */
    private fun hangUpInCall(screen: AudioChatActivity) {
        var inCall: View? = null
        waitFor(message = "in-call page") {
            // The as? cast yields null until the in-call fragment sits in the container and has a
            // view, so the poll simply retries.
            inCall = (screen.supportFragmentManager.findFragmentById(R.id.mFlContainer) as? AudioChattingFragment)?.view
            inCall != null
        }
        inCall!!.findViewById<View>(R.id.mIvEndCall).tap()
        waitFor(message = "call ended") { screen.isFinishing }
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun callerHangsUpWhileRinging() {
        val screen = callTheTeacher()
        screen.findViewById<View>(R.id.mIvEndCall).tap()
        waitFor(message = "call ended") { screen.isFinishing }
        assertEquals("已取消", ShadowToast.getTextOfLatestToast())
        assertEquals("语音通话：已取消", lastChatLine())
    }

    @Test
    fun peerRefusesTheCall() {
        val screen = callTheTeacher()
        // A reject event with no payload stands in for the peer refusing while the call still
        // rings.
        AudioCallPushReceiver.handle(screen, "audio_chat_reject", null)
        waitFor(message = "call refused") { screen.isFinishing }
        assertEquals("对方已拒绝", ShadowToast.getTextOfLatestToast())
        assertEquals("语音通话：已拒绝", lastChatLine())
    }

    @Test
    fun acceptedCallOpensTheInCallPageAndHangingUpEndsIt() {
        val screen = callTheTeacher()
        AudioCallPushReceiver.handle(screen, "audio_chat_accept", null)
        hangUpInCall(screen)
        // The result line must end in a two-digit mm:ss length, e.g. 语音通话：00:03; the line itself
        // is the failure message.
        assertTrue(lastChatLine(), lastChatLine().matches(Regex("语音通话：\\d\\d:\\d\\d")))
    }

    @Test
    fun calleeAcceptsAnIncomingCallAndHangsUp() {
        loginAs("13800000002")
        val host = hostActivity()
        // The payload carries the channel name and token plus the caller's name and uid. The event
        // is handed to the host, and the ringing screen it starts is followed from there.
        AudioCallPushReceiver.handle(host, "audio_chat_ringing", """{"channel":{"channelName":"c1","token":"t"},"sponsor":{"name":"小明家长","uid":1001}}""")
        val screen = follow<AudioChatActivity>(host)
        // findViewById can return null before the layout holds the accept button, hence the
        // null-tolerant check.
        waitFor(message = "ringing page") { screen.findViewById<View>(R.id.mIvAccept)?.isShown == true }
        screen.findViewById<View>(R.id.mIvAccept).tap()
        hangUpInCall(screen)
    }
}
