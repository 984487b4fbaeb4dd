/*
 * Covers the roll-call page by two routes: a teacher account opens it from the class chat's
 * sign-in item, and a parent account launches it straight through CustomActivity for class 3001.
 * In both, a student row is tapped to select it and submit sends the roll call. Success shows as
 * the page finishing and a new message in the class chat read back from the backend. Refusal shows
 * as a failure toast, with the page left open and no stored message naming the student.
 */
package com.symelia.video.classes.sign

import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchCustom
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.mine.classes.detail.ClassPages.api
import com.symelia.video.ui.mine.classes.detail.ClassPages.openClassChat
import com.symelia.video.ui.mine.classes.detail.ClassPages.rowWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Roll call, opened from the class chat's panel "sign in" item.
 */
@RunWith(RobolectricTestRunner::class)
class ClassSignFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * Reads the message texts of class 3001 straight from the API, blocking on the first emission,
     * so the assertions check what the backend stored rather than what the page shows. It throws
     * if the response carries no data.
     */
    private fun scrollMessages() = api.messageService.getScrollInfo(3001, null).blockingFirst().data!!.lists.map { it.msg }

    @Test
    fun teacherMarksAStudentPresent() {
        loginAs("13800000002")
        val chat = openClassChat()
        chat.findViewById<View>(R.id.ll_sign_in).performClick()
        val intent = shadowOf(chat).nextStartedActivity
        // The started intent carries the fragment tag. Building CustomActivity from that same
        // intent puts the roll-call page under test with whatever arguments the chat passed.
        assertEquals("ClassSignFragment", intent.getStringExtra("extra_fragment_tag"))
        val sign = Robolectric.buildActivity(CustomActivity::class.java, intent).setup().get()

        val students = sign.findViewById<RecyclerView>(R.id.rvStudents)
        awaitUntil(message = "students listed") { rowWithText(students, R.id.mTvNickName, "小明") != null }
        rowWithText(students, R.id.mTvNickName, "小明")!!.performClick()
        sign.findViewById<View>(R.id.mTvSubmit).performClick()

        awaitUntil(message = "roll call done") { sign.isFinishing }
        assertEquals("点名成功", ShadowToast.getTextOfLatestToast())
        assertEquals(true, scrollMessages().contains("签到：小明"))
    }

    @Test
    fun aParentCannotTakeTheRollCall() {
        loginAs("13800000001")
        val sign = launchCustom("ClassSignFragment", 3001)
        val students = sign.findViewById<RecyclerView>(R.id.rvStudents)
        awaitUntil(message = "students listed") { rowWithText(students, R.id.mTvNickName, "小红") != null }
        rowWithText(students, R.id.mTvNickName, "小红")!!.performClick()
        sign.findViewById<View>(R.id.mTvSubmit).performClick()

        // Polled because the refusal only arrives after the request returns; startsWith lets any
        // text follow the failure prefix.
        awaitUntil(message = "refusal") { ShadowToast.getTextOfLatestToast()?.toString()?.startsWith("点名失败") == true }
        assertFalse(sign.isFinishing)
        assertFalse(scrollMessages().any { it.contains("小红") })
    }
}
