/*
 * Tests the inbox's notification lists, each launched through launchCustom by fragment tag with
 * the viewer's user id. The shared opensVideo helper signs in as the teacher, waits for a row from
 * 小明家长, taps it, and checks that PlayListActivity would start on video 2001. It runs for both the
 * likes list and the comments list. The other tests cover an empty likes list offering to publish,
 * and a chat message sent by the teacher showing under its sender in the private-message list.
 */
package com.symelia.video.message

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import android.view.View
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.launchCustom
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.business.showsText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.playlist.page.PlayListActivity
import com.symelia.video.ui.publish.category.VideoCategoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Likes (type 1), comments received (type 2) and DM notifications (type 3), as the inbox headers open them. */
@RunWith(RobolectricTestRunner::class)
class StarMessageFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    private fun opensVideo(tag: String) {
        // Each call signs in again, so both calls in likesAndCommentsReceivedOpenTheVideo start
        // from the same session.
        val me = loginAs("13800000002")
        val page = launchCustom(tag, userId = me.id)
        waitFor(message = "$tag row") { page.root.rowWithText("小明家长") != null }
        page.root.rowWithText("小明家长")!!.tap()
        // Reads the intent this page asked to start. Nothing is actually opened, so only the
        // target class and the video id extra are checked.
        val play = shadowOf(page).nextStartedActivity
        assertEquals(PlayListActivity::class.java.name, play.component?.className)
        assertEquals(2001L, play.getLongExtra("key_play_video_id", -1))
    }

    @Test
    fun likesAndCommentsReceivedOpenTheVideo() {
        opensVideo("StarFragment")
        opensVideo("CommentFragment")
    }

    @Test
    fun noLikesOnOwnVideosOffersPublishing() {
        val me = loginAs("13800000001")
        val page = launchCustom("StarFragment", userId = me.id)
        // isShown also needs every ancestor to be visible, so this waits until the publish offer
        // is really on screen and not just flagged VISIBLE.
        waitFor(message = "publish offer") { page.findViewById<View>(R.id.mGoPublish).isShown }
        // The tap goes to tv_publish inside the offer, not to the mGoPublish container.
        page.findViewById<View>(R.id.tv_publish).tap()
        assertEquals(VideoCategoryActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
    }

    @Test
    fun privateMessagesListTheirSenders() {
        loginAs("13800000002")
        // The message to user 1001 is sent while still signed in as the teacher, before the
        // session switches to the receiving account.
        BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().messageService.sendChatMessage(1001, "明天交作业", 1).blockingFirst()
        val me = loginAs("13800000001")
        val page = launchCustom("PrivacyFragment", userId = me.id)
        waitFor(message = "the teacher's message") { page.root.rowWithText("王老师")?.showsText("明天交作业") == true }
        assertEquals(View.GONE, page.findViewById<View>(R.id.mStateView).visibility)
    }
}
