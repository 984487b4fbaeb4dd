/*
 * Signs in as the organisation, approves its VIP, opens the coin-send page and submits with
 * different targets and per-person counts. The first test walks the count check from zero, through
 * a count above the balance and one past Int's range, to a valid send to one phone. It then sends
 * to all teachers and to all students, checks that the balance falls by the total the page showed,
 * and reads the send record. The second test sends to a phone the backend does not know and
 * expects the server's refusal as a toast.
 */
package com.symelia.video.agentcoin2

import com.symelia.video.business.closeScreens
import com.symelia.video.business.openAgentFuncItem
import com.symelia.video.business.tapAgain
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** An organisation sends coins; the per-person count is checked against the balance. */
@RunWith(RobolectricTestRunner::class)
class AgentCoinSendFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    private fun click(view: View) = view.tapAgain() // the buttons ignore a second click within 500 ms

    @Test
    fun perPersonCountIsCheckedThenCoinsReachThePhonesOwner() {
        loginAs("13800000003")
        TestBackend.server.approveVip(1003)
        val page = openAgentFuncItem<NoTitleActivity>(R.string.title_text_agent_coin_send)
        // This is the same link check as on the coin page: exactly one touchable span, and its
        // colour must be opaque.
        val link = (page.findViewById<android.widget.TextView>(R.id.mTvEnsure).text as android.text.Spanned).run { getSpans(0, length, com.qmuiteam.qmui.span.QMUITouchableSpan::class.java).single() }
        assertEquals("平台协议 link colour", 0xFF, android.graphics.Color.alpha(android.text.TextPaint().also { link.updateDrawState(it) }.color))
        // Every submit waits until mTvGeneralView has text, the sign that the coin info has
        // arrived.
        waitFor(message = "coin info") { page.findViewById<TextView>(R.id.mTvGeneralView).text.isNotEmpty() }
        // Consent is ticked once here and stays ticked for every submission below.
        page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        val perCount = page.findViewById<EditText>(R.id.mEtPerCount)
        val submit = page.findViewById<View>(R.id.mTvSubmit)

        page.findViewById<RadioButton>(R.id.mRbSendPhone).isChecked = true
        page.findViewById<EditText>(R.id.mEtTargetUser).setText("13800000001")
        perCount.setText("0")
        click(submit)
        assertEquals("赠送金币数量不能为0", ShadowToast.getTextOfLatestToast())

        // 99999999 fits in an Int but is more than the balance, so it gets the
        // insufficient-balance toast.
        perCount.setText("99999999")
        click(submit)
        assertEquals("剩余金币数量不足", ShadowToast.getTextOfLatestToast())
        // Past Int's range: refused the same way, not thrown.
        ShadowToast.reset()
        // 99999999999 is larger than Int.MAX_VALUE, which is 2147483647.
        perCount.setText("99999999999")
        click(submit)
        assertEquals("剩余金币数量不足", ShadowToast.getTextOfLatestToast())

        // Three coins go to the one phone. This is the +3 row that the record check looks for
        // later.
        perCount.setText("3")
        click(submit)
        waitFor(message = "sent") { ShadowToast.getTextOfLatestToast() == "赠送成功" }
        // A whole-group send: the record lists it once, with the teachers' icon.
        ShadowToast.reset()
        // With the teachers option, one count is sent to the whole group, and the record lists it
        // as a single row.
        page.findViewById<RadioButton>(R.id.mRbSendTeacher).isChecked = true
        perCount.setText("2")
        click(submit)
        waitFor(message = "sent to the teachers") { ShadowToast.getTextOfLatestToast() == "赠送成功" }

        // A send to all students charges what the page showed for them.
        ShadowToast.reset()
        page.findViewById<RadioButton>(R.id.mRbSendStudent).isChecked = true
        perCount.setText("1")
        // The total is parsed from the digits after 共需： in the result view. It is read after the
        // count was set to 1 and before the submit.
        val shown = Regex("共需：(\\d+)").find(page.findViewById<TextView>(R.id.mTvResultView).text)!!.groupValues[1].toDouble()
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService
        // The balance is read before the send. Both scores are compared as Double with zero
        // tolerance below.
        val balance = api.getUserInfo().blockingFirst().data!!.score.toDouble()
        click(submit)
        waitFor(message = "sent to the students") { ShadowToast.getTextOfLatestToast() == "赠送成功" }
        assertTrue(shown > 0)
        // For example, a balance of 100 and a shown total of 4 must leave exactly 96.
        assertEquals(balance - shown, api.getUserInfo().blockingFirst().data!!.score.toDouble(), 0.0)

        click(page.findViewById(R.id.mTvRecord))
        val record = follow<NoTitleActivity>(page)
        // rowWithText returns null until a row exists, and the safe call turns that into false, so
        // the wait covers both the +3 phone row and the teachers' group row.
        waitFor(message = "send record") { record.root.rowWithText("小明家长")?.showsText("+3") == true && record.root.rowWithText("全部老师") != null }
        val teachers = record.root.rowWithText("全部老师")!!
        assertEquals("+2", teachers.findViewById<TextView>(R.id.mTvSendCount).text.toString())
        // createdFromResId is the resource the shadow recorded when the drawable was set, so this
        // checks which icon the row chose.
        assertEquals(R.drawable.ic_send_target_teacher, shadowOf(teachers.findViewById<ImageView>(R.id.mTargetTitle).drawable).createdFromResId)
    }

    @Test
    fun serverRefusalOfAnUnknownReceiverIsShown() {
        loginAs("13800000003")
        TestBackend.server.approveVip(1003)
        val page = openAgentFuncItem<NoTitleActivity>(R.string.title_text_agent_coin_send)
        waitFor(message = "coin info") { page.findViewById<TextView>(R.id.mTvGeneralView).text.isNotEmpty() }
        page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        page.findViewById<RadioButton>(R.id.mRbSendPhone).isChecked = true
        // The test backend has no user for this phone number.
        page.findViewById<EditText>(R.id.mEtTargetUser).setText("13899999999")
        page.findViewById<EditText>(R.id.mEtPerCount).setText("1")
        click(page.findViewById(R.id.mTvSubmit))
        // The expected text is the server's refusal message, and it is awaited because it arrives
        // with the response.
        waitFor(message = "refusal") { ShadowToast.getTextOfLatestToast() == "接收人不存在 (no such receiver)" }
    }
}
