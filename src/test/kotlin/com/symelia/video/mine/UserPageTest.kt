/*
 * Tests the profile page. The first test has the teacher publish a public and a private note, then
 * signs in as a visitor and opens video 2002 from the feed. Tapping the author's avatar yields an
 * intent that UserPageActivity is built from. The test then checks the nickname, the notes tab
 * title against the count the API returns, the works list size and the intro text. It also checks
 * that a note like is counted on screen and on the backend, and that following the author works.
 * The second test hosts MineFragment for the user's own id in a bare FragmentActivity and checks
 * the credit and settings items, with no follow button or back arrow.
 */
package com.symelia.video.mine

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.R
import com.symelia.video.collect.viewmodel.MineVideoFragment
import com.symelia.video.business.closeScreens
import com.symelia.video.business.shownTexts
import com.symelia.video.notelist.NoteListFragment
import com.symelia.video.playlist.FeedPages
import com.symelia.video.playlist.FeedPages.openVideo
import com.symelia.video.playlist.FeedPages.pageOf
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.mine.user.UserPageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A user's profile page (UserPageActivity hosting MineFragment: works, notes, intro; follow) and the Mine
 * tab for oneself.
 */
@RunWith(RobolectricTestRunner::class)
class UserPageTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * Extension on FragmentActivity, so both UserPageActivity and the bare host can read a
     * TextView's text by id.
     */
    private fun FragmentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun authorPageFromTheFeedShowsProfileAndWorksAndFollows() {
        loginAs("13800000002")
        FeedPages.api.userService.publishNote("T9 老师的笔记", "", "1").blockingFirst()
        FeedPages.api.userService.publishNote("T9 老师的私密笔记", "", "2").blockingFirst()
        val me = loginAs("13900000901")
        val feed = openVideo(2002)
        pageOf(feed, "认识图形").findViewById<View>(R.id.mIvUserAvatar).performClick()
        // Robolectric only records the avatar tap's intent, so the profile screen is built from
        // that intent and brought up with setup() by hand.
        val page = Robolectric.buildActivity(UserPageActivity::class.java, shadowOf(feed).nextStartedActivity).setup().get()

        awaitUntil(message = "profile drawn") { page.text(R.id.mTvNickName) == "王老师" }
        // the notes tab counts the notes this visitor is shown (not the private one)
        val listed = FeedPages.api.userService.getNoteList(1002).blockingFirst().data.size
        awaitUntil(message = "notes tab title 学记$listed") { page.findViewById<View>(R.id.mIndicator).shownTexts().contains("学记$listed") }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.mIvBack).visibility)
        // MineFragment is found by its tag in the activity. Its child fragment manager holds the
        // tab pages, filtered here to MineVideoFragment instances.
        val tabs = page.supportFragmentManager.findFragmentByTag("MineFragment")!!.childFragmentManager.fragments
            .filterIsInstance<MineVideoFragment>()
        // Takes the first MineVideoFragment among the children as the works tab.
        val works = tabs.first().requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        val expected = FeedPages.api.videoService.getWorksList(1002).blockingFirst().data!!.size
        awaitUntil(message = "works listed") { works.adapter?.itemCount == expected }
        // Searches every MineVideoFragment tab for the intro text, with a null-safe view for tabs
        // whose view does not exist yet.
        awaitUntil(message = "intro tab") { tabs.any { it.view?.findViewById<TextView>(R.id.mTvUserIntro)?.text == "数学老师" } }

        // The notes tab: a like is counted on the row and stored.
        page.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mViewPager).currentItem = 1
        // The pager is moved to page 1 first so the notes page gets attached. single() fails if
        // there is no NoteListFragment or more than one.
        val notes = page.supportFragmentManager.findFragmentByTag("MineFragment")!!.childFragmentManager.fragments
            .filterIsInstance<NoteListFragment>().single().requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        // The local function re-reads the attached rows on each call, so polls see rows bound
        // after the data arrives. A row matches on its ExpandableTextView content.
        fun note() = (0 until notes.childCount).map { notes.getChildAt(it) }.firstOrNull { it.findViewById<com.ms.square.android.expandabletextview.ExpandableTextView>(R.id.mTvContent)?.text == "T9 老师的笔记" }
        awaitUntil(message = "note listed") { note() != null }
        note()!!.findViewById<View>(R.id.mThumbUpView).performClick()
        awaitUntil(message = "like counted") { note()?.findViewById<TextView>(R.id.mTvThumbUpCount)?.text == "1" }
        // Confirms on the backend that the like was stored for that exact note.
        awaitUntil(message = "like stored") { FeedPages.api.userService.getNoteList(1002).blockingFirst().data.first { it.note_book == "T9 老师的笔记" }.zan_num == 1 }

        assertEquals(page.getString(R.string.follow_state_unconcerned), page.text(R.id.mTvFollowState))
        page.findViewById<View>(R.id.mTvFollowState).performClick()
        awaitUntil(message = "followed") { page.text(R.id.mTvFollowState) == page.getString(R.string.follow_state_following) }
        // The visitor's following list must be exactly [1002], so a missing, duplicated or extra
        // follow all fail.
        assertEquals(listOf(1002L), FeedPages.api.userService.getFollowingInfo(me.id).blockingFirst().data!!.map { it.user_id })
    }

    @Test
    fun ownProfileShowsCreditAndSettingsButNoFollowButton() {
        val me = loginAs("13800000003")
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views exist before the awaits
        // below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment.newInstance(me.id), "mine").commitNow()

        awaitUntil(message = "own profile drawn") { host.text(R.id.mTvNickName) == "李校长" }
        assertEquals("1000", host.text(R.id.mTvCreditValue))
        assertEquals(View.GONE, host.findViewById<View>(R.id.mTvFollowState).visibility)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.mTvSetting).visibility)
        // Not VISIBLE accepts both GONE and INVISIBLE.
        assertTrue(host.findViewById<View>(R.id.mIvBack).visibility != View.VISIBLE)
    }
}
