/*
 * Drives the followers and following list through the user profile page. open() starts a profile
 * from a bare host, waits for its counts, taps the count that matches the type and follows the
 * started intent into FollowActivity. rowOf searches only the RecyclerView children that are
 * currently attached, so callers look a row up again after every change rather than holding on to
 * it. The tests cover following from a row and opening that user's page, the hidden follow control
 * on one's own row, a page started without extras finishing, and the empty-list text.
 */
package com.symelia.video.ui.mine.follow

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.closeScreens
import com.symelia.video.business.follow
import com.symelia.video.business.hostActivity
import com.symelia.video.business.showsText
import com.symelia.video.business.tap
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
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The followers / following list, opened from the counts on a user's profile page. */
@RunWith(RobolectricTestRunner::class)
class FollowActivityTest {

    @After
    fun tearDown() = closeScreens()

    /**
     * The service is fetched from the app's Kodein container on each read, so the test's backend
     * checks use the same client the screens use.
     */
    private val api: ServiceManager get() = BaseApplication.INSTANCE.kodein.direct.instance()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * A type of 1 taps the follower count and any other value taps the following count; the tests
     * pass 2 for following.
     */
    private fun open(userId: Long, type: Int): FollowActivity {
        val host = hostActivity()
        UserPageActivity.start(host, userId)
        val profile = follow<UserPageActivity>(host)
        val count = profile.findViewById<TextView>(if (type == 1) R.id.mTvFollowerCount else R.id.mTvFollowingCount)
        // The count is blank until the profile has loaded, and tapping it earlier could start
        // nothing.
        awaitUntil(message = "profile drawn") { count.text.isNotEmpty() }
        count.tap()
        return follow(profile)
    }

    private fun rowOf(activity: FollowActivity, name: String): View? {
        val list = activity.findViewById<RecyclerView>(R.id.mRecyclerView)
        // A row scrolled out of view reads as null, and a rebind can swap the View, so the lookup
        // is repeated on each poll.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.mTvNickName)?.text == name }
    }

    /**
     * Throws if the row has no follow-state label.
     */
    private fun View.followLabel() = findViewById<TextView>(R.id.mTvFollowState).text.toString()

    @Test
    fun followingListShowsTheTeacherAndFollowsHerFromTheRow() {
        val me = loginAs("13900001001")
        val activity = open(1001, 2)
        assertEquals(activity.getString(R.string.tab_title_following), activity.findViewById<TextView>(R.id.mTvPageTitle).text.toString())
        awaitUntil(message = "row of 王老师") { rowOf(activity, "王老师") != null }
        assertEquals(activity.getString(R.string.follow_state_unconcerned), rowOf(activity, "王老师")!!.followLabel())

        rowOf(activity, "王老师")!!.findViewById<View>(R.id.mFollowStateContainer).performClick()
        // The label flips only after the backend answers, so the row is found again on every poll.
        awaitUntil(message = "followed") { rowOf(activity, "王老师")!!.followLabel() == activity.getString(R.string.follow_state_following) }
        // Reads the backend directly: this login must now follow exactly one user, and it must be
        // the teacher.
        assertEquals(listOf(1002L), api.userService.getFollowingInfo(me.id).blockingFirst().data!!.map { it.user_id })

        rowOf(activity, "王老师")!!.tap()
        // Tapping the row body starts that user's page with the id under key_user_id; -1 only
        // shows up if the extra is missing.
        assertEquals(1002L, shadowOf(activity).nextStartedActivity.getLongExtra("key_user_id", -1))
    }

    @Test
    fun ownRowHasNoFollowButtonAndMissingExtrasCloseThePage() {
        loginAs("13800000001")
        val activity = open(1002, 1)
        assertEquals(activity.getString(R.string.tab_title_follower), activity.findViewById<TextView>(R.id.mTvPageTitle).text.toString())
        awaitUntil(message = "own row") { rowOf(activity, "小明家长") != null }
        // The logged-in user's own row must not show a follow control; either hidden or gone
        // passes.
        assertTrue(rowOf(activity, "小明家长")!!.findViewById<View>(R.id.mFollowStateContainer).visibility != View.VISIBLE)

        // The intent carries no user id or type, and the activity is expected to finish during
        // setup.
        val broken = Robolectric.buildActivity(FollowActivity::class.java, Intent(BaseApplication.INSTANCE, FollowActivity::class.java)).setup().get()
        assertTrue(broken.isFinishing)
    }

    @Test
    fun emptyListReadsNoData() {
        val me = loginAs("13900001002")
        // Opens this user's own follower list, which is expected to be empty for this login.
        val activity = open(me.id, 1)
        awaitUntil(message = "empty view") { activity.window.decorView.showsText("暂无数据") }
    }
}
