/*
 * Hosts BusinessFragment with hostFragment after signing in as each role. It checks which of the
 * three function panels is visible and where the grid's entries lead. clickAndNext taps a view and
 * pops the next started intent, so each check sees only what that tap started. The settlement test
 * builds the hub again for the same teacher with the stored phone cleared, and expects a toast and
 * no start.
 */
package com.symelia.video.business

import android.view.View
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.support.TestBackend
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The business hub shows the panels of the session user's role and opens the pages of its grid. */
@RunWith(RobolectricTestRunner::class)
class BusinessFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * Each call builds a fresh hub, so a hub made after a login or a session change reads that
     * session.
     */
    private fun hub(): androidx.fragment.app.FragmentActivity = hostFragment(BusinessFragment.newInstance())

    private fun clickAndNext(host: androidx.fragment.app.FragmentActivity, id: Int): android.content.Intent {
        host.findViewById<View>(id).tap()
        // nextStartedActivity removes the intent it returns. A tap that starts nothing makes the
        // test fail instead of passing silently.
        return shadowOf(host).nextStartedActivity
    }

    @Test
    fun studentSeesStudentPanelAndGridOpensItsPages() {
        loginAs("13800000001")
        val host = hub()
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.mStudentFunc).visibility)
        // GONE, not INVISIBLE, is required, so the other roles' panels take no space.
        assertEquals(View.GONE, host.findViewById<View>(R.id.mTeacherFunc).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.mAgentFunc).visibility)

        val schedule = clickAndNext(host, R.id.mFuncCourseSchedule)
        assertEquals(CustomActivity::class.java.name, schedule.component?.className)
        // This is the same host and tag that the schedule deep link in MainActivityTest leads to.
        assertEquals("CourseScheduleFragment", schedule.getStringExtra("extra_fragment_tag"))

        val leave = clickAndNext(host, R.id.mFuncAskLeave)
        assertEquals(NoTitleActivity::class.java.name, leave.component?.className)
        // This is the form that AskLeaveFragmentTest opens directly.
        assertEquals("AskLeaveFragment", leave.getStringExtra("extra_fragment_tag"))

        // A student's feedback entry is the query list.
        assertEquals("FeedbackQueryFragment", clickAndNext(host, R.id.mFuncSchoolFeedback).getStringExtra("extra_fragment_tag"))
    }

    @Test
    fun feedbackEntryFollowsTheRole() {
        loginAs("13800000002")
        val teacherHub = hub()
        assertEquals(View.VISIBLE, teacherHub.findViewById<View>(R.id.mTeacherFunc).visibility)
        val teacher = clickAndNext(teacherHub, R.id.mFuncSchoolFeedback)
        assertEquals(NoTitleActivity::class.java.name, teacher.component?.className)
        // The same grid id leads to different pages by role. The teacher gets
        // SchoolFeedbackFragment, while the student and the organisation get
        // FeedbackQueryFragment.
        assertEquals("SchoolFeedbackFragment", teacher.getStringExtra("extra_fragment_tag"))

        // Signing in again and building a new hub switches the role with no other reset.
        loginAs("13800000003")
        val agentHub = hub()
        assertEquals(View.VISIBLE, agentHub.findViewById<View>(R.id.mAgentFunc).visibility)
        assertEquals("FeedbackQueryFragment", clickAndNext(agentHub, R.id.mFuncSchoolFeedback).getStringExtra("extra_fragment_tag"))
        assertEquals("HomeMapFragment", clickAndNext(agentHub, R.id.mFuncAgentMap).getStringExtra("extra_fragment_tag"))
        assertEquals("StatisticsFragment", clickAndNext(agentHub, R.id.mFuncStatisticsAgent).getStringExtra("extra_fragment_tag"))
    }

    @Test
    fun settlementNeedsABoundPhone() {
        val teacher = loginAs("13800000002")
        val host = hub()
        host.root.tapText(host.getString(R.string.business_func_settle))
        // With the phone that loginAs returned, the settlement entry opens SettleAuthFragment.
        assertEquals("SettleAuthFragment", shadowOf(host).nextStartedActivity.getStringExtra("extra_fragment_tag"))

        // copy keeps every field of the teacher's info except phone, and the session is replaced
        // before the new hub is built.
        UserSession.setUserInfo(teacher.copy(phone = ""))
        val noPhone = hub()
        noPhone.findViewById<View>(R.id.mFuncSettle).tap()
        assertNull(shadowOf(noPhone).nextStartedActivity)
        // The toast asks the user to bind a valid phone number first, and no page is started.
        assertEquals("请先绑定有效的手机号码", ShadowToast.getTextOfLatestToast())
    }
}
