/*
 * Logs in as the class teacher, goes from the class chat into class settings, taps the share entry
 * and builds the share card from the intent that settings recorded. It then waits for the card to
 * fill in and compares each content field with seeded backend values. The bottom line is compared
 * with a contact string formatted from a resource.
 */
package com.symelia.video.ui.mine.classes.share

import android.view.View
import android.widget.TextView
import com.symelia.video.business.closeScreens
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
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

/**
 * The class share card, opened by the class teacher from class settings ("share class").
 */
@RunWith(RobolectricTestRunner::class)
class ClassShareActivityTest {

    /**
     * closeScreens runs after every test, so screens opened by one test do not carry over into the
     * next.
     */
    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // Touching TestBackend.server makes sure the backend object is initialised before any
        // screen calls it, and the value itself is discarded.
        TestBackend.server
    }

    @Test
    fun shareCardShowsTheClassAndSchoolInfo() {
        loginAs("13800000002")
        val settings = openClassSettings(openClassChat())
        val share = settings.findViewById<View>(R.id.mTvShareClass)
        // Waiting until the share entry is enabled keeps the click from landing while settings are
        // still loading.
        awaitUntil(message = "share enabled") { share.isEnabled }
        share.performClick()
        // Robolectric records started activities but does not launch them, so the intent taken
        // from the settings shadow is fed to buildActivity.
        val card = Robolectric.buildActivity(ClassShareActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()

        fun text(id: Int) = card.findViewById<TextView>(id).text.toString()
        // The feature field is polled first, so this wait also marks the moment the card data has
        // arrived before the plain asserts below.
        awaitUntil(message = "card drawn") { text(R.id.mTvFeatureContent) == "小班教学" }
        assertEquals("每周二、四上课", text(R.id.mTvCourseContent))
        assertEquals("上海市浦东新区示例路1号", text(R.id.mTvAddressContent))
        assertEquals("一所示例培训学校", text(R.id.mTvIntroContent))
        assertEquals(card.getString(R.string.class_share_charge_man_contact, "13800000003"), text(R.id.mBottomLine2))
    }
}
