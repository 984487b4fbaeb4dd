/*
 * Tests the inbox's recent list. Signed in as the teacher, it sends a chat message to user 1001
 * and publishes a public note, then signs in as 13800000001 and launches the inbox. It checks the
 * unread dot on the teacher's row and that the class row opens ClassDetailActivity for class 3001.
 * It checks that the teacher's row opens ChatActivity and that the likes header opens StarFragment
 * for the viewer. It then checks that the single school-notice row opens the followed notes in
 * NoTitleActivity, where the new note and one page title show.
 */
package com.symelia.video.module.privacy.recent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.BaseApplication
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.closeScreens
import com.symelia.video.business.shownTexts
import com.symelia.video.business.follow
import com.symelia.video.business.showsText
import com.symelia.video.business.tap
import com.symelia.video.ui.mine.classes.detail.ClassDetailActivity
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.symelia.video.business.tapText
import com.symelia.video.R
import com.symelia.video.business.launchCustom
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import com.symelia.video.ui.message.chat.ChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The inbox lists recent chats (opening the chat) and the school notice (opening the followed notes) below the notification entries. */
@RunWith(RobolectricTestRunner::class)
class PrivacyRecentlyFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun recentChatOpensTheConversationAndHeadersOpenTheirLists() {
        // an unread message from the teacher
        loginAs("13800000002")
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().messageService
        // Sent before the session switches, so the message comes from the teacher and is still
        // unread for the receiver.
        api.sendChatMessage(1001L, "收到请回复", 1).blockingFirst()
        BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService.publishNote("T2 本周学习要点", "", "1").blockingFirst()
        val me = loginAs("13800000001")
        val inbox = launchCustom("PrivacyRecentlyFragment")
        waitFor(message = "recent chat with the teacher") { inbox.root.rowWithText("王老师") != null }
        // The red dot on the teacher's row marks the message as unread for the viewer.
        assertEquals(View.VISIBLE, inbox.root.rowWithText("王老师")!!.findViewById<View>(R.id.mRedPoint).visibility)

        // the class row names the class and opens its chat
        val classRow = inbox.root.findViewById<RecyclerView>(R.id.mRecyclerView).let { rv ->
            (0 until rv.childCount).map { rv.getChildAt(it) }.first { row -> row.shownTexts().any { it.endsWith(" [三年级数学班]") } }
        }
        // The class row is the first attached row with a shown text ending in " [三年级数学班]", meaning
        // the class name in brackets after other text.
        classRow.tap()
        // Each nextStartedActivity call removes the intent it returns, so each later tap reads its
        // own intent.
        val classChat = shadowOf(inbox).nextStartedActivity
        assertEquals(ClassDetailActivity::class.java.name, classChat.component?.className)
        assertEquals(3001L, classChat.getLongExtra("key_class_id", -1))
        assertEquals("三年级数学班", classChat.getStringExtra("key_page_title"))

        inbox.root.rowWithText("王老师")!!.tap()
        val chat = shadowOf(inbox).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component?.className)
        assertEquals(1002L, chat.getLongExtra("key_user_id", -1))
        assertEquals("王老师", chat.getStringExtra("key_page_title"))

        // The likes header is found by the star tab title string, not by id.
        inbox.root.tapText(inbox.getString(R.string.tab_title_star))
        val likes = shadowOf(inbox).nextStartedActivity
        assertEquals(CustomActivity::class.java.name, likes.component?.className)
        assertEquals("StarFragment", likes.getStringExtra("extra_fragment_tag"))
        // The header passes the viewer's own id, as the StarFragment tests do with launchCustom.
        assertEquals(me.id, likes.getLongExtra("key_user_id", -1))

        // one school-notice row, the app's own, opens the followed notes with the page's own title bar
        val rv = inbox.root.findViewById<RecyclerView>(R.id.mRecyclerView)
        // Collects attached rows with a text starting with 学校通. The next assertion needs exactly
        // one such row labelled 学校通知 | 学记, so a duplicate notice row fails.
        val noticeRows = (0 until rv.childCount).map { rv.getChildAt(it) }.filter { row -> row.shownTexts().any { it.startsWith("学校通") } }
        assertEquals(listOf("学校通知 | 学记"), noticeRows.map { row -> row.shownTexts().first { it.startsWith("学校通") } })
        noticeRows.single().tap()
        val notes = follow<NoTitleActivity>(inbox)
        assertEquals("HomeNotePublishFragment", notes.intent.getStringExtra("extra_fragment_tag"))
        waitFor(message = "followed note listed") { notes.root.showsText("T2 本周学习要点") }
        // Exactly one copy of the following-notes title may be shown, so a second title bar around
        // the page would fail this.
        assertEquals(1, notes.root.shownTexts().count { it == notes.getString(R.string.title_text_following_notes) })
    }
}
