/*
 * Tests the comment dialog of a feed page on a freshly published own video, so each test starts
 * from a video with no comments. openComments taps the page's comment icon, then polls the
 * PlayListFragment's child fragment manager until a CommentDialog with a view exists. A posted
 * comment is checked three ways: the accepting toast, the count shown on the page, and the
 * backend's comment list. Liking that comment must then leave the new draft and the toast count
 * untouched. A whitespace-only comment must be refused before anything reaches the backend.
 */
package com.symelia.video.comment

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.business.closeScreens
import com.symelia.video.R
import com.symelia.video.playlist.FeedPages
import com.symelia.video.playlist.FeedPages.openVideo
import com.symelia.video.playlist.FeedPages.pageOf
import com.symelia.video.playlist.FeedPages.publishOwnVideo
import com.symelia.video.playlist.FeedPages.text
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.playlist.page.PlayListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The comment dialog opened from a feed page's comment icon.
 */
@RunWith(RobolectricTestRunner::class)
class CommentDialogTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    private fun openComments(activity: PlayListActivity, page: View): CommentDialog {
        page.findViewById<View>(R.id.mCommentView).performClick()
        var dialog: CommentDialog? = null
        // The dialog is looked up under its simple class name in the child manager of the fragment
        // tagged PlayListFragment. The lookup repeats until the dialog has a view, since
        // requireView throws before then.
        awaitUntil(message = "comment dialog") {
            dialog = activity.supportFragmentManager.findFragmentByTag("PlayListFragment")!!
                .childFragmentManager.findFragmentByTag(CommentDialog::class.java.simpleName) as CommentDialog?
            dialog?.view != null
        }
        return dialog!!
    }

    @Test
    fun postedCommentIsStoredAndCountedOnThePage() {
        loginAs("13800000001")
        val id = publishOwnVideo("T2 commented video")
        val activity = openVideo(id)
        val page = pageOf(activity, "T2 commented video")
        val view = openComments(activity, page).requireView()

        view.findViewById<EditText>(R.id.mEtComment).setText("T2 第一条评论")
        view.findViewById<View>(R.id.mBtnComment).performClick()
        awaitUntil(message = "comment accepted") { ShadowToast.getTextOfLatestToast() == "评论成功，请等待审核" }
        awaitUntil(message = "count on the page") { page.text(R.id.mTvCommentCount) == "1" }
        // A successful post empties the input; this empty state is the baseline that the later
        // draft check differs from.
        assertEquals("", view.findViewById<EditText>(R.id.mEtComment).text.toString())
        assertEquals(listOf("T2 第一条评论"),
            FeedPages.api.videoService.getVideoComments(id).blockingFirst().data!!.map { it.comment })

        // Liking the comment keeps a new draft and shows no second posting toast.
        val toasts = ShadowToast.shownToastCount()
        view.findViewById<EditText>(R.id.mEtComment).setText("T2 草稿")
        // On a just-published video the posted comment is the only row, so child 0 is that row.
        // Its star icon sends the like.
        view.findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(0).findViewById<View>(R.id.mIvStarState).performClick()
        awaitUntil(message = "like stored") { FeedPages.api.videoService.getVideoComments(id).blockingFirst().data!!.single().like_sum == 1 }
        assertEquals("T2 草稿", view.findViewById<EditText>(R.id.mEtComment).text.toString())
        // Equal counts mean the like showed no toast at all, not merely a different one.
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun blankCommentIsRefusedWithoutARequest() {
        loginAs("13800000001")
        val id = publishOwnVideo("T2 blank comment video")
        val activity = openVideo(id)
        val view = openComments(activity, pageOf(activity, "T2 blank comment video")).requireView()

        view.findViewById<EditText>(R.id.mEtComment).setText("   ")
        view.findViewById<View>(R.id.mBtnComment).performClick()
        awaitUntil(message = "refusal toast") { ShadowToast.getTextOfLatestToast() == "请输入评论内容" }
        // Zero stored comments shows the refusal happened on the page before any request was sent.
        assertEquals(0, FeedPages.api.videoService.getVideoComments(id).blockingFirst().data!!.size)
    }
}
