/*
 * Follows a teacher account from the job board to one job's detail page and through two
 * applications. The job row is found by its salary text and tapped, and the detail screen the list
 * started is opened with follow. On that screen the description, agent name and QR picture are
 * checked, with the QR text decoded from the image address Glide was given. The first application
 * must succeed, and a second one sent after the click throttle must be refused with a failure
 * toast.
 */
package com.symelia.video.hire

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import com.symelia.video.business.tapAgain
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.symelia.video.R
import com.symelia.video.business.follow
import com.symelia.video.business.launchNoTitle
import com.symelia.video.business.loadedQrCodeText
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** A teacher browses the job board, opens a job and applies once. */
@RunWith(RobolectricTestRunner::class)
class HireListFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun teacherOpensAJobAndAppliesOnlyOnce() {
        loginAs("13800000002")
        val list = launchNoTitle("HireListFragment")
        waitFor(message = "job list") { list.root.rowWithText("8000-12000/月") != null }
        list.root.rowWithText("8000-12000/月")!!.tap()

        val detail = follow<CustomActivity>(list)
        assertEquals("招聘小学数学老师", detail.findViewById<TextView>(R.id.mTvJobDesc).text.toString())
        assertEquals("阳光", detail.findViewById<TextView>(R.id.mTvAgentName).text.toString())
        // loadedQrCodeText waits for Glide's bitmap, then fetches and decodes the picture at the
        // same address. The page must therefore have encoded this path with id 9001.
        assertEquals("pages/index/box/p_details/p_details?id=9001", detail.findViewById<ImageView>(R.id.mIvQRCode).loadedQrCodeText())

        detail.findViewById<View>(R.id.mBtnApply).tap()
        waitFor(message = "applied") { ShadowToast.getTextOfLatestToast() == "投递成功" }

        // The server refuses a second application; the page says so.
        detail.findViewById<View>(R.id.mBtnApply).tapAgain()
        // This toast can only appear if the click above got past the 500 ms throttle, which
        // tapAgain waits 550 ms to clear.
        waitFor(message = "refused") { ShadowToast.getTextOfLatestToast() == "投递失败" }
    }
}
