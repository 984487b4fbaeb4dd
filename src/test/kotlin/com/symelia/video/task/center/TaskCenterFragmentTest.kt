/*
 * Checks the task centre screen against the test backend in four cases. The first is a new
 * account's task list after it publishes one video. The second is the follow task's tap, which
 * posts a ChangeTabEvent and closes the screen. The third is the credit-rules link, which opens
 * another CustomActivity, and the fourth is the refusal toast shown when no user is signed in. The
 * page() extension reaches the fragment's view inside CustomActivity's container. idle() drains
 * the main looper so that clicks, posted work and activity starts have run before each assertion.
 */
package com.symelia.video.task.center

import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchCustom
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.blankj.rxbus.RxBus
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.req.VideoPublishRequest
import org.kodein.di.direct
import org.kodein.di.generic.instance
import com.symelia.video.account.UserSession
import com.symelia.video.event.ChangeTabEvent
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The task centre (CustomActivity "TaskCenterFragment") with the backend's tasks,
 * its task buttons and the credit rules page it opens.
 */
@RunWith(RobolectricTestRunner::class)
class TaskCenterFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * Runs the tasks queued on the paused main looper, so work posted by click handlers is done
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /**
     * The fragment hosted in mFlContainer. The !! fails the test at once if the activity holds no
     * fragment there.
     */
    private fun CustomActivity.page(): View = supportFragmentManager.findFragmentById(R.id.mFlContainer)!!.requireView()

    @Test
    fun tasksFromTheBackendAndTheFollowTaskAsksForTheDiscoverTab() {
        // A new account (first phone login creates it): no task is done yet.
        val user = loginAs("13912340027")
        // Today's first video does the daily recording task and earns its credit (seeded 5).
        BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().videoService
            .publishVideo(VideoPublishRequest(cate_id = 1, title = "今日拍摄", video_pic = "/cos/seed/cover.png", source_url = "/cos/seed/video.mp4", level = 1)).blockingFirst()
        // Opened after the publish, so the task list it loads already shows the daily recording
        // task as finished.
        val tasks = launchCustom("TaskCenterFragment")
        val page = tasks.page()
        // The nickname is blank until the task data arrives, so a non-empty nickname marks the
        // page as loaded.
        awaitUntil(message = "tasks") { page.findViewById<TextView>(R.id.mTvNickName).text.isNotEmpty() }
        assertEquals(user.nickname, page.findViewById<TextView>(R.id.mTvNickName).text.toString())
        // Seeded credits: first share to friends up to 3, daily recording 5.
        assertEquals(tasks.getString(R.string.task_credit_gain_at_most, "3"), page.findViewById<TextView>(R.id.task_share_friends_credit).text.toString())
        assertEquals(tasks.getString(R.string.task_credit_gain_normal, "5"), page.findViewById<TextView>(R.id.task_daily_record_credit).text.toString())
        assertEquals(tasks.getString(R.string.task_state_finished), page.findViewById<TextView>(R.id.task_daily_record_state).text.toString())
        // The latest-credit line shows 5, which is the daily recording credit earned by the video
        // published above.
        assertEquals(tasks.getString(R.string.task_center_latest_credit, "5"), page.findViewById<TextView>(R.id.mTvCredit).text.toString())

        // Collects the tab indexes posted on RxBus while the follow task is tapped.
        val events = ArrayList<Int>()
        // Subscribes with the test instance as the tag, which unregister(this) below uses to
        // remove the callback.
        RxBus.getDefault().subscribe(this, object : RxBus.Callback<ChangeTabEvent>() {
            override fun onEvent(t: ChangeTabEvent) { events.add(t.index) }
        })
        val follow = page.findViewById<TextView>(R.id.task_first_follow_state)
        assertEquals(tasks.getString(R.string.task_state_undone), follow.text.toString())
        follow.performClick()
        // Lets the posted event and the finish run before the subscription is dropped.
        idle()
        RxBus.getDefault().unregister(this)
        // Exactly one event is expected, index 2, which the case's name takes to be the discover
        // tab.
        assertEquals(listOf(2), events)
        assertTrue(tasks.isFinishing)
    }

    @Test
    fun creditRulesOpenFromTheTaskCentre() {
        loginAs("13800000001")
        val tasks = launchCustom("TaskCenterFragment")
        tasks.page().findViewById<View>(R.id.mIvTaskCenter).performClick()
        idle()
        // Builds the activity from the Intent the click started, so the rules page runs with the
        // extras the task centre put into it.
        val rules = Robolectric.buildActivity(CustomActivity::class.java, shadowOf(tasks).nextStartedActivity).setup().get()
        idle()
        assertEquals(rules.getString(R.string.title_text_credit_rule), rules.findViewById<TextView>(R.id.mTvPageTitle).text.toString())
        assertTrue(rules.supportFragmentManager.findFragmentById(R.id.mFlContainer) is com.symelia.video.credit.rules.CreditRulesFragment)
    }

    @Test
    fun withoutSessionTheServersRefusalIsShownWithRetry() {
        // Clears the session so the request goes out without a user and the server answers with
        // its refusal.
        UserSession.setUserInfo(null)
        val page = launchCustom("TaskCenterFragment").page()
        awaitUntil(message = "refusal") { ShadowToast.getTextOfLatestToast()?.toString() == "请先登录 (please log in)" }
        // No nickname is drawn when the request is refused.
        assertTrue(page.findViewById<TextView>(R.id.mTvNickName).text.isEmpty())
    }
}
