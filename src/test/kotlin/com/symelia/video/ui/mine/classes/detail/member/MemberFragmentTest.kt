/*
 * Tests the class settings page, opened from the class chat through ClassPages.openClassSettings.
 * A parent sees the class, the teacher and the notice but no teacher functions, and can pin and
 * unpin the class. The class teacher can publish a notice through a dialog. Each change is checked
 * against getClassDetail(3001) from the service API, so the page and the server's stored values
 * are compared.
 */
package com.symelia.video.ui.mine.classes.detail.member

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.symelia.video.business.closeScreens
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.mine.classes.detail.ClassPages.api
import com.symelia.video.ui.mine.classes.detail.ClassPages.assertShownAsQmuiDialog
import com.symelia.video.ui.mine.classes.detail.ClassPages.openClassChat
import com.symelia.video.ui.mine.classes.detail.ClassPages.openClassSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner

/**
 * Class settings, opened from the class chat's "more" button.
 */
@RunWith(RobolectricTestRunner::class)
class MemberFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * The notice stored on the server for class 3001.
     */
    private fun notice() = api.videoService.getClassDetail(3001).blockingFirst().data!!.class_info.notice

    /**
     * The server's pin flag. The assertions below treat 1 as pinned and 2 as not pinned.
     */
    private fun isTop() = api.videoService.getClassDetail(3001).blockingFirst().data!!.class_info.is_top

    @Test
    fun settingsShowTheClassAndPinningIsStored() {
        loginAs("13800000001")
        val settings = openClassSettings(openClassChat())
        awaitUntil(message = "class drawn") { settings.findViewById<TextView>(R.id.mTvCircleName).text.toString() == "三年级数学班" }
        assertEquals("王老师", settings.findViewById<TextView>(R.id.mTvTeacherName).text.toString())
        assertEquals(notice(), settings.findViewById<TextView>(R.id.mTvNoticeInfo).text.toString())
        // A parent gets no teacher functions.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.mTeacherFunc).visibility)

        val pin = settings.findViewById<CompoundButton>(R.id.mSbMakeTop)
        // The starting state may be left over from earlier runs, so the expected values are
        // derived from it instead of being fixed.
        val wasTop = pin.isChecked
        pin.performClick()
        // Toggling from pinned expects 2, and toggling from unpinned expects 1. The second click
        // then restores the first value.
        awaitUntil(message = "pin stored") { isTop() == (if (wasTop) 2 else 1) }
        pin.performClick()
        awaitUntil(message = "pin restored") { isTop() == (if (wasTop) 1 else 2) }
    }

    @Test
    fun classTeacherGetsTheTeacherFunctions() {
        loginAs("13800000002")
        val settings = openClassSettings(openClassChat())
        awaitUntil(message = "class drawn") { settings.findViewById<TextView>(R.id.mTvCircleName).text.toString() == "三年级数学班" }
        // This account is the class teacher, so the functions row is shown.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.mTeacherFunc).visibility)

        // The class notice: edited in a dialog, published, shown and stored.
        settings.findViewById<View>(R.id.mFuncNotice).performClick()
        // The notice editor opens as a QMUI dialog.
        assertShownAsQmuiDialog(ShadowDialog.getLatestDialog())
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // Searches the dialog's view tree depth-first for the first EditText, since the field is
        // reached without an id.
        fun field(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(dialog)!!.setText("周五开家长会")
        // Clicks the first view in the dialog whose text matches the publish label.
        ArrayList<View>().also { dialog.findViewsWithText(it, settings.getString(R.string.text_publish), View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        // The page shows the new notice once the publish returns.
        awaitUntil(message = "notice shown") { settings.findViewById<TextView>(R.id.mTvNoticeInfo).text.toString() == "周五开家长会" }
        assertEquals("周五开家长会", notice())
    }
}
