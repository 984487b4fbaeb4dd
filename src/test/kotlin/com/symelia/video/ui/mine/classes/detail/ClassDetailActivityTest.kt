/*
 * Tests the class circle chat reached through ClassPages.openClassChat. A parent's text message is
 * listed and stored, and a picked video is sent with a first frame or refused above 50 MB. An
 * empty message is refused, a teacher likes a message through its long-press popup, and a teacher
 * sends coins that a parent then claims. Results are checked on screen and also by reading class
 * 3001's messages through the service API, so each case sees what the server stored. Messages sent
 * by one case stay on the backend for the others, which is why the checks match on their own text
 * or take the latest match.
 */
package com.symelia.video.ui.mine.classes.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.business.closeScreens
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.circle.adapter.CircleMessageAdapter
import com.symelia.video.prefs.PushPrefs
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.mine.classes.detail.ClassPages.api
import com.symelia.video.ui.mine.classes.detail.ClassPages.assertShownAsQmuiDialog
import com.symelia.video.ui.mine.classes.detail.ClassPages.openClassChat
import com.symelia.video.ui.mine.classes.detail.ClassPages.texts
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile

/**
 * My classes list -> class circle chat; a text message is sent and appears, a picked video is sent
 * with its first frame or refused when over 50 MB.
 */
@RunWith(RobolectricTestRunner::class)
class ClassDetailActivityTest {
    @Before
    fun setUp() {
        TestBackend.server
    }

    @After
    fun tearDown() {
        closeScreens()
        // The agreement outlives the test (as in LoginFragmentTest): later tests start from a first run again.
        BaseApplication.INSTANCE.kodein.direct.instance<PushPrefs>().isUserAgreed = false
    }

    @Test
    fun classFromTheListOpensItsChatWhereASentTextAppears() {
        // This account's messages are stored as user 1001, as the check below expects.
        loginAs("13800000001")
        val chat = openClassChat()
        assertEquals("三年级数学班", chat.findViewById<TextView>(R.id.mTvPageTitle).text.toString())
        val messages = chat.findViewById<RecyclerView>(R.id.mRecyclerView)
        // the oldest message, above whatever the other cases sent
        awaitUntil(message = "seeded messages") { messages.scrollToPosition(0); texts(messages).contains("同学们好，明天记得带作业") }

        chat.findViewById<EditText>(R.id.mEtInputMsg).setText("T2 家长的留言")
        chat.findViewById<View>(R.id.mTvSend).performClick()
        awaitUntil(message = "own message listed") { texts(messages).contains("T2 家长的留言") }
        // The input is cleared after a send.
        assertEquals("", chat.findViewById<EditText>(R.id.mEtInputMsg).text.toString())
        // Reads class 3001's messages back from the server, so the check covers what was stored
        // and not only the list.
        val stored = api.videoService.refreshCircleMessages(3001, "1", 50, null, null).blockingFirst().data!!
        assertTrue(stored.any { it.message == "T2 家长的留言" && it.user_id == 1001L })
    }

    /** Taps the video entry of the chat's panel and hands the picker's result back with [video]. */
    private fun pickVideo(chat: ClassDetailActivity, video: File) {
        // The video entry starts the picker for a result. receiveResult then answers it with a
        // file Uri, as a picker returning the chosen file would.
        chat.findViewById<View>(R.id.ll_video).performClick()
        val picker = shadowOf(chat).nextStartedActivityForResult
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(video)))
    }

    @Test
    fun videoFromAFolderWithADotIsSentWithItsFirstFrame() {
        // the first-run agreement sets up the uploader
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(Intent("com.sch.video.user.agreed.policy"))
        loginAs("13800000001")
        val chat = openClassChat()
        // A 2 KB file whose folder name, my.videos, holds a dot before the file's own suffix. The
        // case expects the send to still treat the file as clip.mp4.
        val video = File(chat.cacheDir, "my.videos/clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048) { it.toByte() }) }
        // the picked file is read from its copy in the external cache, named temp_video with its suffix
        val copy = "${chat.externalCacheDir!!.absolutePath}/temp_video.mp4"
        // Robolectric's retriever returns only registered values, so the copy's path gets a
        // duration of 12000. It also gets a frame at 1_000_000 microseconds, which is 1 s, for the
        // thumbnail.
        ShadowMediaMetadataRetriever.addMetadata(copy, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000")
        ShadowMediaMetadataRetriever.addFrame(copy, 1_000_000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        pickVideo(chat, video)
        // Waits for a stored message of type 3 from user 1001, which this case takes to be the
        // video message.
        awaitUntil(message = "video message") {
            api.videoService.refreshCircleMessages(3001, "1", 200, null, null).blockingFirst().data!!.any { it.msg_type == 3 && it.user_id == 1001L }
        }
        // last takes the newest type-3 message, the one this case just sent.
        val sent = api.videoService.refreshCircleMessages(3001, "1", 200, null, null).blockingFirst().data!!.last { it.msg_type == 3 }
        // A non-empty video_pic shows that the first frame went up with the video.
        assertTrue(!sent.video_pic.isNullOrEmpty())
    }

    @Test
    fun videoOver50MbIsRefusedAndNotUploaded() {
        loginAs("13800000001")
        val chat = openClassChat()
        // setLength makes a file of 51 × 1024 × 1024 = 53,477,376 bytes, 1 MB over the limit,
        // without writing its contents.
        val video = File(chat.cacheDir, "big.mp4").apply { RandomAccessFile(this, "rw").use { it.setLength(51L * 1024 * 1024) } }
        // ShadowDialog keeps earlier dialogs, so only a change in this count shows whether an
        // upload HUD opened.
        val dialogs = ShadowDialog.getShownDialogs().size
        pickVideo(chat, video)
        // The toast is checked right after pickVideo without waiting, so the refusal must happen
        // while the result is handled.
        assertEquals("视频文件不能超过50M", ShadowToast.getTextOfLatestToast())
        // no upload HUD opens, and the picked file stays
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(video.exists())
    }

    @Test
    fun emptyMessageIsRefused() {
        loginAs("13800000001")
        val chat = openClassChat()
        // The message count before the attempt. An unchanged count afterwards shows that nothing
        // was stored.
        val before = api.videoService.refreshCircleMessages(3001, "1", 200, null, null).blockingFirst().data!!.size
        chat.findViewById<EditText>(R.id.mEtInputMsg).setText("")
        chat.findViewById<View>(R.id.mTvSend).performClick()
        awaitUntil(message = "refusal") { ShadowToast.getTextOfLatestToast() == "请输入内容" }
        assertEquals(before, api.videoService.refreshCircleMessages(3001, "1", 200, null, null).blockingFirst().data!!.size)
    }

    @Test
    fun teacherLikesAMessageFromItsQuickActions() {
        // The class teacher, whose stored messages the coin check below finds as user 1002.
        loginAs("13800000002")
        val chat = openClassChat()
        val messages = chat.findViewById<RecyclerView>(R.id.mRecyclerView)
        val text = "完成作业的同学可领取学币"
        awaitUntil(message = "seeded message") { texts(messages).contains(text) }
        // Finds the first view in the list whose text contains the seeded message.
        fun bubble(): TextView {
            val found = ArrayList<View>()
            messages.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
            return found.first() as TextView
        }
        bubble().performLongClick()
        // The long press shows the quick actions in a PopupWindow, which Robolectric tracks on the
        // application.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val actions = ArrayList<View>()
        popup.contentView.findViewsWithText(actions, "点赞", View.FIND_VIEWS_WITH_TEXT)
        var target: View = actions.first()
        // The matched text view may not be the clickable one, so the loop climbs through parents
        // until it reaches one with a click listener.
        while (!target.hasOnClickListeners() && target.parent is View) target = target.parent as View
        target.performClick()

        awaitUntil(message = "like stored") {
            // is_zan becomes 1 once the like is stored for this message.
            api.videoService.refreshCircleMessages(3001, "1", 200, null, null).blockingFirst().data!!.first { it.message == text }.is_zan == 1
        }
    }

    @Test
    fun teacherSendsTwoCoinsPerClassMember() {
        loginAs("13800000002")
        // The teacher's balance before sending, read as a Double so the later comparison can use a
        // delta of 0.
        val teacherCoins = api.userService.getUserInfo().blockingFirst().data!!.score.toDouble()
        val chat = openClassChat()
        // Taps again until the dialog shows 2 members at 2 coins each, 4 in all. A dialog showing
        // other text is dismissed before the next try.
        awaitUntil(message = "coin dialog for the 2 members") {
            chat.findViewById<View>(R.id.ll_send_coin).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            texts(dialog.window!!.decorView).contains("当前班级2人，按每人2币，即将送出4币，请确认?").also { if (!it) dialog.dismiss() }
        }
        assertShownAsQmuiDialog(ShadowDialog.getLatestDialog())
        val ok = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT)
        ok.first().performClick()
        awaitUntil(message = "coins stored") {
            // A type-8 message from user 1002 whose message is 4 is the stored coin gift.
            api.videoService.refreshCircleMessages(3001, "1", 200, null, null).blockingFirst().data!!.any { it.msg_type == 8 && it.message == "4" && it.user_id == 1002L }
        }
        // the 4 coins leave the teacher's balance
        assertEquals(teacherCoins - 4, api.userService.getUserInfo().blockingFirst().data!!.score.toDouble(), 0.0)

        // a parent claims a member's share (2) from the coin row
        loginAs("13800000001")
        // The parent's balance before the claim, the base for the +2 check.
        val before = api.userService.getUserInfo().blockingFirst().data!!.score.toDouble()
        val messages = openClassChat().findViewById<RecyclerView>(R.id.mRecyclerView)
        // Scans the laid-out rows for a shown coin label that still has the pending text, taking
        // the last one so the newest gift is claimed.
        fun pending(): TextView? = (0 until messages.childCount).mapNotNull { messages.getChildAt(it).findViewById<TextView>(R.id.tv_receive_coin) }
            .lastOrNull { it.isShown && it.text.toString() == "点击 领取课堂币（待领取）" }
        awaitUntil(message = "coin row") { pending() != null }
        val row = pending()!!
        (row.text as Spanned).getSpans(0, row.text.length, CircleMessageAdapter.CoinLinkSpan::class.java).first().onSpanClick(row)
        // The claim adds one member's share to the parent's balance: 4 coins over 2 members is 2.
        awaitUntil(message = "2 coins claimed") { api.userService.getUserInfo().blockingFirst().data!!.score.toDouble() == before + 2 }
        // is_revice on the newest type-8 message marks it as claimed.
        assertTrue(api.videoService.refreshCircleMessages(3001, "1", 200, null, null).blockingFirst().data!!.last { it.msg_type == 8 }.is_revice)
    }
}
