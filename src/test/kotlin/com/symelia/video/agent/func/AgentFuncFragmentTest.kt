/*
 * Opens the organisation function grid with openAgentFunc, waits for a row whose text matches a
 * string resource, taps it, and reads the started intent to see which host activity and fragment
 * tag the row leads to. Before the coin row opens its page, the signed-in organisation must have
 * its VIP approved on the test backend. The refusal case builds a session with an organisation
 * auth_type on an account that has no VIP, and expects a toast and no start.
 */
package com.symelia.video.agent.func

import com.symelia.video.account.UserSession
import com.symelia.video.business.closeScreens
import com.symelia.video.business.openAgentFunc
import com.symelia.video.business.tap
import com.symelia.video.R
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.common.NoTitleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The organisation function grid opens its pages; coin pages need an open VIP. */
@RunWith(RobolectricTestRunner::class)
class AgentFuncFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun vipAgentOpensCoinAndStatisticsPages() {
        loginAs("13800000003")
        // The approval is made after the sign-in and before the grid opens.
        TestBackend.server.approveVip(1003)
        val page = openAgentFunc()
        val coin = page.getString(R.string.title_text_agent_coin)
        // The grid fills in after opening, and rowWithText returns null until the row exists, so
        // tapping before this wait would fail on the !!.
        waitFor(message = "function grid") { page.root.rowWithText(coin) != null }

        page.root.rowWithText(coin)!!.tap()
        val coinPage = shadowOf(page).nextStartedActivity
        assertEquals(NoTitleActivity::class.java.name, coinPage.component?.className)
        assertEquals("AgentCoinFragment", coinPage.getStringExtra("extra_fragment_tag"))

        // No further wait is needed because the grid is already loaded. The coin intent was
        // consumed above, so the next read returns the collect row's intent.
        page.root.rowWithText(page.getString(R.string.title_text_agent_collect))!!.tap()
        val collect = shadowOf(page).nextStartedActivity
        // The coin page is hosted by NoTitleActivity and the collect page by CustomActivity, and
        // both name their fragment in extra_fragment_tag.
        assertEquals(CustomActivity::class.java.name, collect.component?.className)
        assertEquals("AgentCollectFragment", collect.getStringExtra("extra_fragment_tag"))
    }

    @Test
    fun coinPagesAreRefusedWithoutAnOpenVip() {
        // An organisation without an open VIP: the teacher's account (no VIP) signed in as one.
        UserSession.setUserInfo(loginAs("13800000002").copy(auth_type = 2))
        // The page is opened after the session was overwritten, so the grid is built from the
        // altered user info. copy changes only auth_type, so every other field stays as loginAs
        // returned it.
        val page = openAgentFunc()
        val send = page.getString(R.string.title_text_agent_coin_send)
        waitFor(message = "function grid") { page.root.rowWithText(send) != null }
        page.root.rowWithText(send)!!.tap()
        // The refusal toast is read right after the tap with no wait. assertNull then shows that
        // no intent was started.
        assertEquals("未开通权限或非联盟机构", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
