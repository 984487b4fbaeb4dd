/*
 * Opens the leave form in NoTitleActivity, first as a parent and then as a parent with no child in
 * a class. The first test waits for the child's course, fills in the reason, and checks that
 * submit is refused until the agreement box is ticked. It then submits, waits for the page to
 * finish, and follows the more icon to the records screen to find the new entry. The second test
 * shows that with no course to pick, even a ticked agreement ends in a refusal that asks for a
 * course, and the form stays open.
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Asking for leave with my leave records, and the leave query. */
@RunWith(RobolectricTestRunner::class)
class AskLeaveFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun parentAsksForLeaveAndFindsItInTheRecords() {
        loginAs("13800000001")
        val page = launchNoTitle("AskLeaveFragment")
        // The test never picks a course, so the course shown here is the one the submission uses.
        waitFor(message = "the child's course") { page.root.showsText("三年级数学班") }
        page.findViewById<EditText>(R.id.et_desc).setText("牙疼去医院")

        // The agreement box is not ticked: the code refuses.
        page.root.viewWithText(page.getString(R.string.button_submit))!!.tap()
        assertEquals("请勾选同意协议条款", ShadowToast.getTextOfLatestToast())
        // The refusal leaves the form open, so the same page takes the next tap.
        assertFalse(page.isFinishing)

        page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        page.root.viewWithText(page.getString(R.string.button_submit))!!.tap()
        // The page finishing is the sign of success, and the toast is read only after that.
        waitFor(message = "submission") { page.isFinishing }
        assertEquals("提交成功，已通知相关人员", ShadowToast.getTextOfLatestToast())

        // The record page (the screen's "more" icon) lists it.
        page.findViewById<android.view.View>(R.id.mIvMore).tap()
        // The records screen is expected to be a NoTitleActivity started from the page that is
        // already finishing.
        val records = follow<NoTitleActivity>(page)
        waitFor(message = "the new record") { records.root.showsText("牙疼去医院") }
        // The record shows the child's name as well as the reason.
        assertTrue(records.root.showsText("小明"))
    }

    @Test
    fun userWithoutAChildInAClassCannotPickACourse() {
        loginAs("13800000008") // a new parent (the student panel that opens this form is a parent's); no child is in a class
        val page = launchNoTitle("AskLeaveFragment")
        // 暂无课程 is the form's no-course text, so the wait ends when the course list has come back
        // empty.
        waitFor(message = "no course") { page.root.showsText("暂无课程") }
        page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        page.root.viewWithText(page.getString(R.string.button_submit))!!.tap()
        // The agreement box was ticked first, so this refusal is about the missing course and not
        // about the agreement.
        assertEquals("请选择请假课程", ShadowToast.getTextOfLatestToast())
        assertFalse(page.isFinishing)
    }
}
