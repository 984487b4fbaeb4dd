/*
 * Reaches SearchActivity the way the Find tab does: it adds FindFragment to a bare host, taps the
 * search icon, checks the start index and builds the activity from the recorded intent. type sets
 * the search field and waits out the debounce. Each tab's fragment is then found by type, and its
 * RecyclerView is scanned for rows that hold a given view id. One test finds a video and opens it,
 * then switches to the user tab, finds a user and follows them; the other types text, clears it
 * and expects the empty-input tip.
 */
package com.symelia.video.ui.search

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.symelia.video.business.closeScreens
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.find.FindFragment
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.playlist.page.PlayListActivity
import com.symelia.video.ui.search.user.SearchUserFragment
import com.symelia.video.ui.search.video.SearchVideoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Discover's search icon opens SearchActivity on the video tab; typing searches users and videos.
 */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {

    @After
    fun tearDown() = closeScreens()

    private val api: ServiceManager get() = BaseApplication.INSTANCE.kodein.direct.instance()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /** Find tab hosted as the missing tab host would; its search icon starts the search screen. */
    private fun openSearchFromFind(): SearchActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so the search icon exists before the click.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, FindFragment.newInstance(), "find").commitNow()
        host.findViewById<View>(R.id.mIvSearch).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, intent.component!!.className)
        // The start index must be 1; the test later sets the pager to 0 to reach user results.
        assertEquals(1, intent.getIntExtra("extra_index", -1))
        // typing may begin at once: the text present at start is skipped before the 1 s debounce
        return Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
    }

    /** Lets the 1 s debounce of the search field pass. */
    private fun settle() {
        // 1.3 s of real time covers the 1 s debounce with some margin, and idling then runs the
        // work it posted to the main thread.
        Thread.sleep(1300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(activity: SearchActivity, text: String) {
        activity.findViewById<EditText>(R.id.mEtInput).setText(text)
        settle()
    }

    /**
     * Keeps only attached children that hold the given view id, which skips rows of other kinds.
     */
    private fun rows(list: RecyclerView, id: Int): List<View> =
        (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(id) != null }

    /**
     * single() fails the test if the pager holds no fragment of that type or more than one.
     */
    private inline fun <reified T> SearchActivity.page(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().single()

    @Test
    fun findsAVideoAndAUserAndFollowsTheUser() {
        val me = loginAs("13900000801")
        val activity = openSearchFromFind()

        type(activity, "认识图形")
        val videos = activity.page<SearchVideoFragment>().requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        awaitUntil(message = "video result") { rows(videos, R.id.mTvVideoTitle).any { it.findViewById<TextView>(R.id.mTvVideoTitle).text == "认识图形" } }
        // Tapping the first video row is expected to start PlayListActivity with that video's id.
        rows(videos, R.id.mTvVideoTitle).first().performClick()
        val play = shadowOf(activity).nextStartedActivity
        assertEquals(PlayListActivity::class.java.name, play.component!!.className)
        assertEquals(2002L, play.getLongExtra("key_play_video_id", -1))

        // Page 0 brings up the user results before the user's name is typed.
        activity.findViewById<ViewPager>(R.id.mViewPager).currentItem = 0
        type(activity, "王老师")
        val users = activity.page<SearchUserFragment>().requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        awaitUntil(message = "user result") { rows(users, R.id.mTvNickName).any { it.findViewById<TextView>(R.id.mTvNickName).text == "王老师" } }
        val follow = rows(users, R.id.mTvNickName).first().findViewById<TextView>(R.id.mTvFollowState)
        // The first user row starts out with the not-followed label.
        assertEquals(activity.getString(R.string.follow_state_unconcerned), follow.text.toString())
        follow.performClick()
        awaitUntil(message = "followed label") {
            rows(users, R.id.mTvNickName).first().findViewById<TextView>(R.id.mTvFollowState).text == activity.getString(R.string.follow_state_following)
        }
        // The backend must now hold exactly one follow for this login, the user who was found.
        assertEquals(listOf(1002L), api.userService.getFollowingInfo(me.id).blockingFirst().data!!.map { it.user_id })
    }

    @Test
    fun emptySearchTextIsRefusedWithATip() {
        loginAs("13900000802")
        val activity = openSearchFromFind()
        // Text is typed first so that clearing it is a real change for the debounce to emit.
        type(activity, "认识")
        type(activity, "")
        awaitUntil(message = "empty-input tip") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.search_tips_empty_input) }
    }
}
