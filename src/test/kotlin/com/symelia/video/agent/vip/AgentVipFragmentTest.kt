/*
 * Each test signs in with an account in a given VIP state, opens the VIP page through the
 * function-grid helper and waits until the button reflects what the backend reports. Screens are
 * closed after each test, so the reopened page in the first test is a fresh load that must show
 * the application recorded by the earlier tap.
 */
package com.symelia.video.agent.vip

import com.symelia.video.business.closeScreens
import com.symelia.video.account.UserSession
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.business.openAgentFuncItem
import com.symelia.video.business.tap
import android.widget.TextView
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

/** Applying for organisation VIP; the page shows the application's state. */
@RunWith(RobolectricTestRunner::class)
class AgentVipFragmentTest {

    @Before
    fun setUp() {
        TestBackend.server
    }

    @After
    fun tearDown() = closeScreens() // a page left open would lay out again while the next test sets up

    @Test
    fun applyingOffersWeChatPayAndThenShowsUnderReview() {
        // An organisation that has not applied yet: the parent's account (no application) signed in as one.
        UserSession.setUserInfo(loginAs("13800000001").copy(auth_type = 2))
        val page = openAgentFuncItem<CustomActivity>(R.string.title_text_agent_vip)
        val submit = page.findViewById<TextView>(R.id.mTvSubmit)
        waitFor(message = "status loaded") { page.findViewById<android.view.View>(R.id.mTvSubmit).isShown }
        assertTrue(submit.isEnabled)
        assertEquals("开通机构会员，原价1980元，现价980元。\n开通即表示同意《机构会员服务协议》，会员有效期一年。", page.findViewById<TextView>(R.id.mTvDesc).text.toString())
        submit.tap()
        // A paid membership: the pay sheet (WeChat mini-program) is offered.
        waitFor(message = "pay sheet") { ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.mBtnPaySuccess) != null }

        // Reopening loads the state again. The tap alone, with no pay confirmation pressed, leaves
        // the application under review and the button disabled.
        val again = openAgentFuncItem<CustomActivity>(R.string.title_text_agent_vip)
        val submitAgain = again.findViewById<TextView>(R.id.mTvSubmit)
        waitFor(message = "under review") { submitAgain.text.toString() == "审核中" }
        assertFalse(submitAgain.isEnabled)
    }

    @Test
    fun openVipCannotApplyAgain() {
        loginAs("13800000003")
        // Approval happens before the page opens, so its first load shows the open state.
        TestBackend.server.approveVip(1003)
        val page = openAgentFuncItem<CustomActivity>(R.string.title_text_agent_vip)
        val submit = page.findViewById<TextView>(R.id.mTvSubmit)
        // The description must then name next year, computed from the clock at run time: a run in
        // year Y expects Y+1 followed by 年.
        waitFor(message = "open state") { submit.text.toString() == "已开通" }
        assertFalse(submit.isEnabled)
        // Valid for a year from the approval.
        assertTrue(page.findViewById<TextView>(R.id.mTvDesc).text.contains("${Calendar.getInstance().get(Calendar.YEAR) + 1}年"))
    }
}
