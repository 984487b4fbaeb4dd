/*
 * Opens the leave query as the teacher account and checks that the reason spinner filters the
 * list. It waits for the course spinner to show the taught class and for a seeded sick-leave
 * entry. It then selects reason index 1 and expects that entry to disappear, then index 2 and
 * expects it back.
 */
package com.symelia.video.askleave

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import android.widget.CheckBox
import android.widget.EditText
import com.symelia.video.R
import com.symelia.video.business.follow
import com.symelia.video.business.launchCustom
import com.symelia.video.business.launchNoTitle
import com.symelia.video.business.root
import com.symelia.video.business.showsText
import com.symelia.video.business.viewWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.NoTitleActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Asking for leave with my leave records, and the leave query. */
@RunWith(RobolectricTestRunner::class)
class LeaveQueryFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun leaveQueryFiltersByReason() {
        loginAs("13800000002")
        val page = launchCustom("LeaveQueryFragment")
        // A teacher filters by the classes taught.
        waitFor(message = "the teacher's class") { page.findViewById<com.skydoves.powerspinner.PowerSpinnerView>(R.id.mSpinnerCourse).text.toString() == "三年级数学班" }
        // The entry with this reason is seeded on the test backend. It is the marker that the
        // filters move out of view and back.
        waitFor(message = "the seeded sick leave") { page.root.showsText("感冒发烧") }

        page.findViewById<com.skydoves.powerspinner.PowerSpinnerView>(R.id.mSpinnerReason).selectItemByIndex(1) // 事假
        // The wait is for the text to be absent, since the seeded entry is not a personal leave.
        waitFor(message = "personal-leave filter") { !page.root.showsText("感冒发烧") }

        page.findViewById<com.skydoves.powerspinner.PowerSpinnerView>(R.id.mSpinnerReason).selectItemByIndex(2) // 病假
        // Switching back to sick leave brings the same entry back, which shows the first filter
        // only hid it.
        waitFor(message = "sick-leave filter") { page.root.showsText("感冒发烧") }
    }
}
