/*
 * Drives the coin record and the coin exchange request, which NoTitleActivity hosts by fragment
 * tag. The record test first spends one coin through the API, so the log holds a known gain and a
 * known spend. It then reads the adapter data and the laid-out rows to check names, remarks and
 * signed amounts, and checks the intent of the apply action. The exchange test walks through the
 * submit checks in order (agreement, a count above the balance, a valid count) and reads the
 * request back from the backend. The last test starts logged out to force a load error, logs in
 * and reloads.
 */
package com.symelia.video.ui.mine.user

import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchNoTitle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.DetailCoinInfoBean
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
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

/**
 * The coin record (NoTitleActivity "CreditRecordFragment") and the students' coin
 * exchange request it opens (NoTitleActivity "CoinExchangeFragment").
 */
@RunWith(RobolectricTestRunner::class)
class CoinRecordFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * Runs the pending main-looper tasks, so a toast posted by a click exists before it is read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /**
     * Returns the root view of the fragment in the activity's container; !! fails if no fragment
     * is attached there.
     */
    private fun NoTitleActivity.page(): View = supportFragmentManager.findFragmentById(R.id.mFlContainer)!!.requireView()

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun coinRecordListsTheBackendsScoreLogAndOffersTheExchange() {
        loginAs("13800000001")
        // nanoTime makes the remark unique on each run, so this spend can be told apart from
        // entries left by earlier runs.
        val spend = "记录测试 ${System.nanoTime()}"
        // blockingFirst waits until the spend is stored, so the log that loads next includes it.
        BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService.useScore(1, spend).blockingFirst()
        val record = launchNoTitle("CreditRecordFragment")
        val page = record.page()
        assertEquals(record.getString(R.string.title_text_coin_record), page.findViewById<TextView>(R.id.mTvPageTitle).text.toString())

        val list = page.findViewById<RecyclerView>(R.id.mRecyclerView)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as BaseQuickAdapter<Any, *>
        // The adapter data holds the whole loaded log, whichever rows happen to be drawn.
        awaitUntil(message = "score log") { adapter.data.isNotEmpty() }
        val logs = adapter.data.map { it as DetailCoinInfoBean }
        assertTrue(logs.any { it.send_name == "系统" && it.score_val == "100" && it.role_desc == "获得" })
        // The list is measured and laid out at 1080 by 1920 so its visible rows get bound and
        // their view holders can be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val firstRow = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(logs[0].send_name, firstRow.findViewById<TextView>(R.id.mTargetUser).text.toString())
        assertEquals(logs[0].role_desc, firstRow.findViewById<TextView>(R.id.mTvRemark).text.toString())
        // A gain shows "+", a spend "-", before the amount.
        fun amountShown(remark: String) = list.findViewHolderForAdapterPosition(logs.indexOfFirst { it.remark == remark })!!
            .itemView.findViewById<TextView>(R.id.mTvSendCount).text.toString()
        // The registration reward must read +100 and the one-coin spend -1; a row outside the
        // laid-out area has no view holder and !! fails.
        assertEquals("+100", amountShown("注册奖励"))
        assertEquals("-1", amountShown(spend))

        // A parent (auth_type 0) may apply for an exchange.
        val apply = page.findViewById<TextView>(R.id.mTvRightAction)
        assertEquals(record.getString(R.string.title_text_coin_apply), apply.text.toString())
        apply.performClick()
        // The apply action starts another NoTitleActivity, and its extra_fragment_tag picks the
        // exchange fragment.
        val next = shadowOf(record).nextStartedActivity
        assertEquals(NoTitleActivity::class.java.name, next.component?.className)
        assertEquals("CoinExchangeFragment", next.getStringExtra("extra_fragment_tag"))
    }

    @Test
    fun exchangeNeedsTheAgreementAndAValidCountThenTheBackendHoldsTheRequest() {
        val user = loginAs("13800000001")
        // Going through Float accepts a decimal score and truncates it, so 99.5 becomes a balance
        // of 99.
        val balance = user.score.toFloat().toInt()
        assertTrue("parent has coins left", balance >= 1)
        val page = launchNoTitle("CoinExchangeFragment").page()
        // The left-coin label must end with the whole-coin balance.
        assertTrue(page.findViewById<TextView>(R.id.mTvLeftCoin).text.toString().endsWith(balance.toString()))
        val submit = page.findViewById<View>(R.id.mTvSubmit)
        val remark = "兑换测试 ${System.nanoTime()}"

        page.findViewById<EditText>(R.id.mEtCount).setText("1")
        page.findViewById<EditText>(R.id.mEtMark).setText(remark)
        submit.performClick()
        idle()
        // The agreement box is still unchecked, so the agreement tip comes before any count check.
        assertEquals("请阅读平台协议", toast())

        page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        // One coin more than the balance must be refused: with a balance of 5 the field holds 6.
        page.findViewById<EditText>(R.id.mEtCount).setText((balance + 1).toString())
        Thread.sleep(600) // the submit button takes one click per 500 ms
        submit.performClick()
        idle()
        assertEquals("请输入正确的金币数量", toast())

        page.findViewById<EditText>(R.id.mEtCount).setText("1")
        Thread.sleep(600)
        submit.performClick()
        awaitUntil(message = "exchange") { toast() == "申请成功" }
        // After a successful request the form is reset, with the remark cleared and the agreement
        // unchecked.
        assertEquals("", page.findViewById<EditText>(R.id.mEtMark).text.toString())
        assertTrue(!page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked)

        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService
        // Reads the request log back from the backend and looks for this run's remark with one
        // coin and status 1.
        val requests = api.getCoinSendLog(3, null).blockingFirst().data
        assertTrue(requests.any { it.remark == remark && it.score_val == 1 && it.status == 1 })
    }

    @Test
    fun aFailedLoadShowsTheErrorViewWhoseTapReloads() {
        // With the session cleared before the page opens, the first log load fails.
        UserSession.setUserInfo(null)
        val page = launchNoTitle("CreditRecordFragment").page()
        @Suppress("UNCHECKED_CAST") val adapter = page.findViewById<RecyclerView>(R.id.mRecyclerView).adapter as BaseQuickAdapter<Any, *>
        // The server refuses the log without a session: the error view (the only one with a click) replaces the loading view.
        awaitUntil(message = "error view") { adapter.emptyLayout?.getChildAt(0)?.hasOnClickListeners() == true }
        // A failed load leaves the adapter with no data.
        assertTrue(adapter.data.isEmpty())

        loginAs("13800000001")
        // Tapping the error view retries the load, and the retry succeeds now that the session is
        // restored.
        adapter.emptyLayout!!.getChildAt(0).performClick()
        awaitUntil(message = "reload") { adapter.data.isNotEmpty() }
    }
}
