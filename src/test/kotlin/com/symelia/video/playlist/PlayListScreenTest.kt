/*
 * Tests the single-video feed page. FeedPages helpers publish a video for the signed-in parent,
 * open PlayListActivity on an id, and find the page showing a given title. The tests press like,
 * vote and delete, and confirm each result both on screen and through videoService. Further cases
 * cover a second vote refused by the server, another user's video hiding owner actions, a start
 * intent without an id closing the page with a toast, and an unknown id showing the not-exist
 * text.
 */
package com.symelia.video.playlist

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.symelia.video.business.closeScreens
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.playlist.FeedPages.openVideo
import com.symelia.video.playlist.FeedPages.pageOf
import com.symelia.video.playlist.FeedPages.publishOwnVideo
import com.symelia.video.playlist.FeedPages.text
import com.symelia.video.ui.playlist.page.PlayListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The video feed page (PlayListActivity, type 3) as VideoFeedAdapter draws it: like, vote, delete own.
 */
@RunWith(RobolectricTestRunner::class)
class PlayListScreenTest {

    @After
    fun tearDown() = closeScreens()

    /**
     * A getter, so each use reads FeedPages.api afresh.
     */
    private val api get() = FeedPages.api

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun ownVideoCanBeLikedVotedAndDeleted() {
        loginAs("13800000001")
        val id = publishOwnVideo("T2 own feed video")
        val activity = openVideo(id)
        val page = pageOf(activity, "T2 own feed video")
        assertEquals("小明家长", page.text(R.id.mTvAuthorName))
        // The operation bar is visible because the signed-in parent is this video's author.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.mLlOperation).visibility)

        page.findViewById<View>(R.id.mStarView).performClick()
        awaitUntil(message = "like count") { page.text(R.id.mTvStarCount) == "1" }
        // The like is read back from getVideoDetail's status, so it is checked as stored and not
        // only drawn.
        assertEquals(true, api.videoService.getVideoDetail(id).blockingFirst().data!!.status.is_like)

        page.findViewById<View>(R.id.mIvVoteUp).performClick()
        awaitUntil(message = "vote up") { page.text(R.id.mTvThumbUpCount) == "1" }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        assertEquals(1, api.videoService.getVideoDetail(id).blockingFirst().data!!.info.ok_sum)

        page.findViewById<View>(R.id.mTvDelete).performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Deletion only happens after the confirmation dialog. Its positive button is pressed
        // directly.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        awaitUntil(message = "page closed after delete") { activity.isFinishing }
        assertEquals("视频删除成功", ShadowToast.getTextOfLatestToast())
        // An empty search result for the title shows the video is gone on the backend.
        assertTrue(api.videoService.searchVideo("T2 own feed video").blockingFirst().data!!.isEmpty())
    }

    @Test
    fun secondVoteShowsTheServerRefusalAndOthersVideosHaveNoOwnerActions() {
        loginAs("13800000001")
        val id = publishOwnVideo("T2 vote twice video")
        val page = pageOf(openVideo(id), "T2 vote twice video")
        page.findViewById<View>(R.id.mIvVoteDown).performClick()
        awaitUntil(message = "first vote") { page.text(R.id.mTvThumbDownCount) == "1" }
        // A vote up after the vote down is refused by the server. The toast starts with 已评价 and
        // the up count stays 0.
        page.findViewById<View>(R.id.mTvVoteUp).performClick()
        awaitUntil(message = "refusal toast") { ShadowToast.getTextOfLatestToast()?.toString()?.startsWith("已评价") == true }
        assertEquals("0", page.text(R.id.mTvThumbUpCount))

        // A video of another user (2002, the teacher's) hides delete/download.
        val other = pageOf(openVideo(2002), "认识图形")
        assertEquals(View.GONE, other.findViewById<View>(R.id.mLlOperation).visibility)
    }

    @Test
    fun missingVideoIdClosesThePageWithAToast() {
        val intent = android.content.Intent(BaseApplication.INSTANCE, PlayListActivity::class.java)
        // The intent carries no video id, so the page reads -1, as the toast text shows, and
        // finishes during setup.
        val activity = Robolectric.buildActivity(PlayListActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals("视频ID获取不正确，id=-1", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aMissingVideoShowsTheNotExistLayout() {
        loginAs("13800000001")
        // 999999 is an id with no video behind it in the test backend.
        val activity = openVideo(999999)
        val text = activity.getString(R.string.video_not_exist)
        awaitUntil(message = "not-exist layout") {
            val found = ArrayList<View>()
            activity.window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
            // isShown skips matches inside hidden layouts, so the text must be in a view that is
            // actually on screen.
            found.any { it.isShown }
        }
    }
}
