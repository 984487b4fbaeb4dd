/*
 * Checks the school feedback query page. For one account a seeded record appears, and searching
 * for a name with no match clears it from the list. A second account with no child in any class
 * sees the empty-record text and none of the first account's records. Both pages are launched
 * through launchCustom, and each check polls the shown texts with waitFor, which adds the latest
 * toast to its timeout message.
 */
package com.symelia.video.feedback.query

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import android.widget.EditText
import com.symelia.video.R
import com.symelia.video.business.launchCustom
import com.symelia.video.business.root
import com.symelia.video.business.showsText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** School feedback query lists the records and searches them by student name. */
@RunWith(RobolectricTestRunner::class)
class FeedbackQueryFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun recordsAreListedAndSearchedByName() {
        loginAs("13800000001")
        val page = launchCustom("FeedbackQueryFragment")
        waitFor(message = "seeded record") { page.root.showsText("小明") && page.root.showsText("王老师") }

        page.findViewById<EditText>(R.id.et_student_name).setText("没有这个学生")
        page.findViewById<android.view.View>(R.id.btn_search).tap()
        // The seeded record's teacher name disappearing marks the list as replaced by the empty
        // search result.
        waitFor(message = "search without hits") { !page.root.showsText("王老师") }

        // A new account (no child in any class) is shown no one else's records.
        loginAs("13900003801")
        // The login happens before this launch, so the new page loads its records for the second
        // account.
        val other = launchCustom("FeedbackQueryFragment")
        waitFor(message = "empty list") { other.root.showsText(other.getString(R.string.state_empty_record_view)) }
        assertFalse(other.root.showsText("小明"))
    }
}
