/*
 * Signs in, opens the private chat from a host activity, and checks the header name and that the
 * conversation list fills. It then checks three things: a blank message is refused, and a sent
 * text shows in the list and clears the input. Finally, signed in as the peer, it checks that the
 * backend holds the text under the sender's id.
 */
package com.symelia.video.ui.message.chat

import com.symelia.video.business.tap
import android.widget.EditText
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.closeScreens
import com.symelia.video.business.follow
import com.symelia.video.business.hostActivity
import com.symelia.video.business.root
import com.symelia.video.business.showsText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A 1:1 chat shows the conversation; a sent text appears and reaches the peer. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun sentTextAppearsAndReachesThePeer() {
        loginAs("13800000001")
        val host = hostActivity()
        ChatActivity.start(host, 1002L, "王老师")
        val chat = follow<ChatActivity>(host)
        assertTrue(chat.root.showsText("王老师"))
        // childCount counts laid-out rows only, so this waits until the fetched conversation is
        // drawn.
        waitFor(message = "conversation") { chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView).childCount > 0 }

        val input = chat.findViewById<EditText>(R.id.mEtContent)
        // A blank message is refused.
        input.setText("   ")
        chat.findViewById<android.view.View>(R.id.mTvSend).tap()
        assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast())

        // The nanoTime suffix makes the text unique, so neither check can match a message left by
        // earlier runs against the same backend.
        val text = "谢谢王老师 ${System.nanoTime()}"
        input.setText(text)
        chat.findViewById<android.view.View>(R.id.mTvSend).tap()
        waitFor(message = "sent message in the list") { chat.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mRecyclerView).showsText(text) }
        assertEquals("", input.text.toString())

        // The teacher's side of the conversation holds it.
        loginAs("13800000002")
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().messageService
        // Read from the peer's side: the conversation with id 1001, whose id is also checked below
        // as the sender.
        val theirs = api.refreshChatMessages(1001L, 20, null, null).blockingFirst().data
        assertTrue(theirs.any { it.message == text && it.user_id == 1001L })
    }
}
