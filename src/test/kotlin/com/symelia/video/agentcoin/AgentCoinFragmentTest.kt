/*
 * Creates a pending coin-use request by calling the user service as the student account. It then
 * signs in as the organisation, approves its VIP and opens the coin page. The agreement link
 * inside mTvEnsure must be one clickable span with an opaque colour that opens the policy page
 * URL. Submit is refused first without consent and then without a chosen row. Ticking the
 * request's own row and submitting approves it, and the record page opened from mTvRecord then
 * lists the amount as a credit.
 */
package com.symelia.video.agentcoin

import com.symelia.video.business.closeScreens
import com.symelia.video.business.openAgentFuncItem
import com.symelia.video.business.tapAgain
import android.view.View
import android.widget.CheckBox
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.business.follow
import com.symelia.video.business.root
import com.symelia.video.business.rowWithText
import com.symelia.video.business.showsText
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.NoTitleActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The organisation approves a student's coin-use request; the transfer record then lists it. */
@RunWith(RobolectricTestRunner::class)
class AgentCoinFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    private fun click(view: View) = view.tapAgain() // the buttons ignore a second click within 500 ms

    @Test
    fun agentApprovesAPendingRequest() {
        // The student's request, as the coin-exchange page sends it.
        loginAs("13800000001")
        // blockingFirst waits for the response, so the request exists on the backend before the
        // organisation signs in.
        BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService.useScore(7, "兑换文具").blockingFirst()

        loginAs("13800000003")
        TestBackend.server.approveVip(1003)
        val page = openAgentFuncItem<NoTitleActivity>(R.string.title_text_agent_coin)
        // The text must be a Spanned that holds exactly one QMUITouchableSpan; single throws if
        // there are none or several.
        val link = (page.findViewById<android.widget.TextView>(R.id.mTvEnsure).text as android.text.Spanned).run { getSpans(0, length, com.qmuiteam.qmui.span.QMUITouchableSpan::class.java).single() }
        // updateDrawState writes the span's colour into a fresh TextPaint. Alpha 0xFF means fully
        // opaque, so the link is not drawn transparent.
        assertEquals("平台协议 link colour", 0xFF, android.graphics.Color.alpha(android.text.TextPaint().also { link.updateDrawState(it) }.color))
        link.onClick(page.findViewById(R.id.mTvEnsure))
        // The policy page is started with its address in the page_url extra: the
        // symelia.backend.url system property followed by h5/registerPolicy.
        assertEquals(System.getProperty("symelia.backend.url") + "h5/registerPolicy", org.robolectric.Shadows.shadowOf(page).nextStartedActivity.getStringExtra("page_url"))
        // The label joins the requester's name, the amount of the useScore(7, ...) call above
        // shown as -7, and the reason given there.
        val label = "小明家长，-7币，兑换文具"
        waitFor(message = "pending request") { page.root.showsText(label) }
        val submit = page.findViewById<View>(R.id.mTvSubmit)

        click(submit)
        // The agreement is checked before the selection. With consent ticked, the next refusal
        // moves on to the missing selection.
        assertEquals("请阅读平台协议", ShadowToast.getTextOfLatestToast())
        page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        click(submit)
        assertEquals("未选择审核对象", ShadowToast.getTextOfLatestToast())

        (page.root.rowWithText(label)!!.findViewById<CheckBox>(R.id.mCbCheckState)).isChecked = true
        // Only after the request row's own checkbox is ticked does submit get past the refusals,
        // and the success toast is awaited.
        click(submit)
        waitFor(message = "approved") { ShadowToast.getTextOfLatestToast() == "审批成功" }

        click(page.findViewById(R.id.mTvRecord))
        val record = follow<NoTitleActivity>(page)
        // The same 7 coins that were -7 in the pending list appear as +7 in the transfer record.
        waitFor(message = "transfer record") { record.root.showsText("小明家长") && record.root.showsText("+7") }
    }
}
