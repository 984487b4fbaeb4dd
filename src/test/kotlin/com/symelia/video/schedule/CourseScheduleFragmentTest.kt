package com.symelia.video.schedule

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import android.content.Intent
import android.net.Uri
import android.view.View
import com.symelia.video.R
import com.symelia.video.business.launchCustom
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.business.showsText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The course schedule lists the day's lessons of the user's classes and dials from a row. */
@RunWith(RobolectricTestRunner::class)
class CourseScheduleFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun todaysLessonIsListedAndItsPhoneButtonDials() {
        loginAs("13800000001")
        val page = launchCustom("CourseScheduleFragment")
        waitFor(message = "today's lesson") { page.root.showsText("阳光，三年级数学班") }

        // The row's button dials the class's service line (clientPhone, the organisation), before the teacher's phone.
        val row = page.root.rowWithText("阳光，三年级数学班")!!
        row.findViewById<View>(R.id.btn_phone).tap()
        val dial = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals(Uri.parse("tel:13800000003"), dial.data)
    }
}
