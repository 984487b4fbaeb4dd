/*
 * Tests the teacher's feedback form. It waits until the class and a student are shown, submits
 * with no student picked, and expects a refusal toast with the page still open. It then taps the
 * more icon and follows into the records screen, where a sent feedback naming 小明 and 王老师 must
 * appear.
 */
package com.symelia.video.schoolfeedback

import android.view.View
import com.symelia.video.R
import com.symelia.video.business.closeScreens
import com.symelia.video.business.follow
import com.symelia.video.business.launchNoTitle
import com.symelia.video.business.root
import com.symelia.video.business.showsText
import com.symelia.video.business.tap
import com.symelia.video.business.viewWithText
import com.symelia.video.business.waitFor
import com.symelia.video.support.TestBackend
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.NoTitleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The teacher's feedback form (class, students) and the sent records (sending itself: see the report). */
@RunWith(RobolectricTestRunner::class)
class SchoolFeedbackFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun formNeedsAPickedStudentAndRecordsListTheSentFeedback() {
        loginAs("13800000002")
        val page = launchNoTitle("SchoolFeedbackFragment")
        waitFor(message = "class and students") { page.root.showsText("三年级数学班") && page.root.showsText("小红") }

        // The submit button is found by its label string, not by id.
        page.root.viewWithText(page.getString(R.string.button_submit))!!.tap()
        assertEquals("未选择要反馈的学生对象", ShadowToast.getTextOfLatestToast())
        // The page staying open shows the form was not sent.
        assertFalse(page.isFinishing)

        page.findViewById<View>(R.id.mIvMore).tap()
        val records = follow<NoTitleActivity>(page)
        waitFor(message = "sent record") { records.root.showsText("小明") && records.root.showsText("王老师") }
    }
}
