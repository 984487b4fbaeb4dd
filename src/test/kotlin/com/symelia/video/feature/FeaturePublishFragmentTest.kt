/*
 * Drives the learning-analysis list as a teacher account: publishing two items through the publish
 * page, checking their order on the reloaded list, and deleting one with a long press. publish
 * walks the form's checks in order (title, coin cost, at least one video). When checks is set,
 * each missing field is refused with its own toast; it then selects the first own video and
 * applies. The backend list read through the API is the reference throughout. Shown titles must
 * match its head, and a deletion is confirmed there before the rows are checked.
 */
package com.symelia.video.feature

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import com.symelia.video.business.tapAgain
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.follow
import com.symelia.video.business.launchCustom
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The learning-analysis list, publishing items from own videos, and deleting one. */
@RunWith(RobolectricTestRunner::class)
class FeaturePublishFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * A getter, so each use resolves ServiceManager from the current BaseApplication's Kodein
     * container instead of holding one from an earlier test.
     */
    private val api get() = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>()

    private fun backendTitles() = api.messageService.getFeatures().blockingFirst().data.map { it.topic_name }

    /**
     * Reads only the rows currently laid out as children, not the adapter's full data, so the
     * result can be a prefix of the whole list.
     */
    private fun shownTitles(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.mTvTopicName).text.toString() }

    /** Opens the publish page from the list and publishes [title] with the first own video. */
    private fun publish(list: CustomActivity, title: String, checks: Boolean = false) {
        list.findViewById<View>(R.id.mBtnAddFeature).tapAgain() // the button ignores a second click within 500 ms
        val page = follow<CustomActivity>(list)
        val apply = page.findViewById<View>(R.id.mBtnApply)
        val videos = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The first laid-out own video is selected further down, so at least one must be shown
        // before the form is filled.
        waitFor(message = "own videos") { videos.childCount > 0 }

        if (checks) {
            // Each step taps apply with one more field filled, so the toasts must come in this
            // order: missing title, then missing coin cost, then no video selected.
            apply.tap()
            assertEquals("请输入专题标题", ShadowToast.getTextOfLatestToast())
        }
        page.findViewById<EditText>(R.id.mEtFeatureTitle).setText(title)
        if (checks) {
            apply.tap()
            assertEquals("请输入所需学币", ShadowToast.getTextOfLatestToast())
        }
        page.findViewById<EditText>(R.id.mEtCostCoin).setText("5")
        if (checks) {
            apply.tap()
            assertEquals("至少需要选择一个视频", ShadowToast.getTextOfLatestToast())
        }
        videos.getChildAt(0).tap()
        apply.tap()
        waitFor(message = "published") { page.isFinishing }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun teacherPublishesItemsThatTheListShowsAndDeletesTheRowShown() {
        loginAs("13800000002")
        val list = launchCustom("FeatureListFragment")
        val rows = list.findViewById<RecyclerView>(R.id.mRecyclerView)
        waitFor(message = "seeded item") { list.root.rowWithText("加法专题") != null }

        // The nanoTime suffix keeps the titles unique against a backend that earlier runs or tests
        // may have written to, so containsAll and indexOf cannot match an older item.
        val first = "图形专题 ${System.nanoTime()}"
        publish(list, first, checks = true)
        val second = "口算专题 ${System.nanoTime()}"
        publish(list, second)
        assertTrue(backendTitles().containsAll(listOf(first, second)))
        // the reloaded list shows the items in the backend's order, the newest first
        waitFor(message = "list reloaded") { shownTitles(rows).let { it.size >= 2 && it == backendTitles().take(it.size) } }
        // With the newest item first, the second published title must lead and the first must
        // follow it.
        assertEquals(listOf(second, first), shownTitles(rows).take(2))

        // a long press on the second published row deletes that item
        rows.getChildAt(shownTitles(rows).indexOf(second)).performLongClick()
        // Confirms the delete dialog the long press raised; getLatestAlertDialog returns the most
        // recently shown dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor(message = "deleted") { second !in backendTitles() }
        assertTrue(first in backendTitles())
        // The first item remaining both on the backend and on screen shows that only the
        // long-pressed row was removed.
        waitFor(message = "row removed") { second !in shownTitles(rows) && first in shownTitles(rows) }
    }
}
