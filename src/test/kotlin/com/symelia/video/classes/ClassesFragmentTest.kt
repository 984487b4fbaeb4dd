/*
 * Exercises the class list page against the test backend. One account sees a seeded class row, and
 * tapping that row starts the next screen with the class's id and title as extras; another account
 * gets the empty-state text instead. Each test logs in, opens the list and polls with awaitUntil
 * until the asynchronous load has drawn the expected view before asserting. closeScreens after
 * each test destroys the activities that were built, so their timers cannot reach into the next
 * test.
 */
package com.symelia.video.classes

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.business.closeScreens
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.mine.classes.detail.ClassPages.openClassList
import com.symelia.video.ui.mine.classes.detail.ClassPages.rowWithText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * My classes (FragmentFactory tag "ClassesFragment"); the tap into a class is in ClassDetailActivityTest.
 */
@RunWith(RobolectricTestRunner::class)
class ClassesFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // The value is dropped; the property is read only for what its first access sets up before
        // any login or page opens.
        TestBackend.server
    }

    @Test
    fun parentSeesTheChildsClassAndTapOpensItsChat() {
        loginAs("13800000001")
        val list = openClassList()
        val rv = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        awaitUntil(message = "class row") { rowWithText(rv, R.id.mTvClassName, "三年级数学班") != null }
        rowWithText(rv, R.id.mTvClassName, "三年级数学班")!!.performClick()
        // The tap is checked through the intent the list asked to start, not by opening the class
        // screen. Its extras must carry class id 3001 and the same title as the tapped row.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(3001L, intent.getLongExtra("key_class_id", -1))
        assertEquals("三年级数学班", intent.getStringExtra("key_page_title"))
    }

    @Test
    fun userWithoutClassesSeesTheEmptyText() {
        loginAs("13900001301")
        val list = openClassList()
        val empty = list.findViewById<TextView>(R.id.mTvEmpty)
        awaitUntil(message = "empty text") { empty.visibility == View.VISIBLE }
        assertEquals(list.getString(R.string.classes_empty), empty.text.toString())
    }
}
