/*
 * Tests the share sheet of a feed page on a freshly published own video. Tapping collect must flip
 * the label and mark the video collected on the backend, and a WeChat share is counted only when
 * WeChat's reply arrives. openShareSheet logs in, publishes a video, opens it, taps the forward
 * icon, and polls the PlayListFragment's child fragment manager until the sheet has a view. Server
 * state is read back through the video detail call.
 */
package com.symelia.video.feed.share

import android.view.View
import android.widget.TextView
import com.symelia.video.business.closeScreens
import com.symelia.video.R
import com.symelia.video.playlist.FeedPages
import com.symelia.video.playlist.FeedPages.openVideo
import com.symelia.video.playlist.FeedPages.pageOf
import com.symelia.video.playlist.FeedPages.publishOwnVideo
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The share sheet opened from a feed page's forward icon: collecting, and a WeChat share counted on WeChat's reply.
 */
@RunWith(RobolectricTestRunner::class)
class ShareDialogTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    private fun openShareSheet(title: String): Pair<Long, View> {
        loginAs("13800000001")
        val id = publishOwnVideo(title)
        val activity = openVideo(id)
        pageOf(activity, title).findViewById<View>(R.id.mForwardView).performClick()
        var sheet: ShareDialogFragment? = null
        awaitUntil(message = "share sheet") {
            sheet = activity.supportFragmentManager.findFragmentByTag("PlayListFragment")!!
                .childFragmentManager.findFragmentByTag(ShareDialogFragment::class.java.simpleName) as ShareDialogFragment?
            sheet?.view != null
        }
        // The id is returned with the view because both tests check the server record of this
        // exact video.
        return id to sheet!!.requireView()
    }

    private fun collected(id: Long) = FeedPages.api.videoService.getVideoDetail(id).blockingFirst().data!!.status.is_collect

    @Test
    fun collectMarksTheVideoAsFavouriteOnTheServer() {
        val (id, view) = openShareSheet("T2 collected video")
        val label = view.findViewById<TextView>(R.id.mTvCollectState)
        // The label starts in its uncollected state, so the later change in its text can only come
        // from the tap.
        assertEquals("收藏", label.text.toString())

        view.findViewById<View>(R.id.mIvCollectState).performClick()
        awaitUntil(message = "collected label") { label.text.toString() == "已收藏" }
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast())
        assertEquals(true, collected(id))
    }

    @Test
    fun weChatShareReplyCountsTheShare() {
        val (id, view) = openShareSheet("T2 shared video")
        view.findViewById<View>(R.id.mIvShareSession).performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast()) // no WeChat on this host
        // WeChat's reply reaches the app through WXEntryActivity; the sheet then counts the share.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK })
        // Polled because the count is only updated after the reply has reached the sheet and a
        // request has completed. A value of exactly 1 on a fresh video means this single reply was
        // counted once.
        awaitUntil(message = "share counted") { FeedPages.api.videoService.getVideoDetail(id).blockingFirst().data!!.info.share_sum == 1 }
    }
}
