/*
 * Tests the class introduction editor that the class teacher reaches from the class chat's
 * settings screen. A feature and content entered with the confirm box ticked are saved. An
 * unticked box or a blank feature is refused with a tip toast and leaves the stored feature
 * unchanged. Saved values are checked by reading the class share info back from the API. A save
 * changes class 3001 on the backend that other tests share, so the thumb read before each test
 * lets teardown write the seeded texts back.
 */
package com.symelia.video.classshare.intro

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.symelia.video.business.closeScreens
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.mine.classes.detail.ClassPages.api
import com.symelia.video.ui.mine.classes.detail.ClassPages.openClassChat
import com.symelia.video.ui.mine.classes.detail.ClassPages.openClassSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The class introduction editor, opened by the class teacher from class settings.
 */
@RunWith(RobolectricTestRunner::class)
class ClassIntroFragmentTest {
    /**
     * Thumb of class 3001, captured when the editor is opened. It stays null if no editor was
     * opened, and then teardown restores nothing.
     */
    private var seededThumb: String? = null

    @Before
    fun setUp() {
        TestBackend.server
    }

    @After
    fun restoreSeed() {
        // Screens are closed first; the restore then logs in as the teacher again and writes the
        // captured thumb together with the seeded feature and content texts.
        closeScreens()
        // Other tests of this JVM read the seeded class text: put it back.
        seededThumb?.let {
            loginAs("13800000002")
            api.userService.updateClassSettings(3001, it, "小班教学", "每周二、四上课").blockingFirst()
        }
    }

    private fun shareInfo() = api.messageService.getClassShareInfo(3001).blockingFirst().data!!.circleInfo

    private fun openIntroEditor(): CustomActivity {
        loginAs("13800000002")
        // Captured before anything is edited, because the update call used for restoring needs the
        // thumb along with the two texts.
        seededThumb = shareInfo().thumb
        val settings = openClassSettings(openClassChat())
        awaitUntil(message = "settings drawn") { settings.findViewById<TextView>(R.id.mTvCircleName).text.toString() == "三年级数学班" }
        settings.findViewById<View>(R.id.mClassSetting).performClick()
        val intro = Robolectric.buildActivity(CustomActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // Waiting until the seeded feature has loaded into the field makes the test's own setText
        // calls come after the loaded values, not before them.
        awaitUntil(message = "intro loaded") { intro.findViewById<EditText>(R.id.mEtCourseFeature).text.toString() == "小班教学" }
        return intro
    }

    @Test
    fun editedFeatureAndContentAreSaved() {
        val intro = openIntroEditor()
        intro.findViewById<EditText>(R.id.mEtCourseFeature).setText("T2 特色")
        intro.findViewById<EditText>(R.id.mEtCourseContent).setText("T2 内容")
        intro.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        intro.findViewById<View>(R.id.mTvSubmit).performClick()

        awaitUntil(message = "saved") { ShadowToast.getTextOfLatestToast() == "更新成功" }
        assertEquals("T2 特色", shareInfo().tese)
        assertEquals("T2 内容", shareInfo().description)
    }

    @Test
    fun unconfirmedOrBlankFormIsRefused() {
        val intro = openIntroEditor()
        intro.findViewById<EditText>(R.id.mEtCourseFeature).setText("T2 未确认")
        intro.findViewById<View>(R.id.mTvSubmit).performClick()
        awaitUntil(message = "confirm tip") { ShadowToast.getTextOfLatestToast() == "请确认信息填写属实" }

        Thread.sleep(600) // submit clicks are throttled to one per 500 ms
        intro.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        // A whitespace-only feature with the box ticked must still be refused, so blank text is
        // rejected even when the field is not empty.
        intro.findViewById<EditText>(R.id.mEtCourseFeature).setText("  ")
        intro.findViewById<View>(R.id.mTvSubmit).performClick()
        awaitUntil(message = "feature tip") { ShadowToast.getTextOfLatestToast() == "请填写课程特色" }
        // The stored feature is still the seeded one, so neither refused submit changed the
        // backend.
        assertEquals("小班教学", shareInfo().tese)
    }
}
