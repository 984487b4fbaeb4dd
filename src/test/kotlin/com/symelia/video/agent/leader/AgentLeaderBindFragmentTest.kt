/*
 * Drives the organisation's leader page through its two modes. First comes the show container with
 * the currently bound leader; after the change button comes the bind container with phone, SMS
 * code and consent box. Every button press goes through click, which wraps tapAgain. The refusals
 * are checked in turn: a malformed phone before any code request, then the unticked consent box
 * before binding, and each refusal is a toast. The new binding is then confirmed by asking the
 * user service directly for the leader list.
 */
package com.symelia.video.agent.leader

import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.business.closeScreens
import com.symelia.video.business.openAgentFuncItem
import com.symelia.video.business.tapAgain
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.model.bean.AgentHeadmanInfo
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** An organisation shows its bound leader and binds a new one by phone + SMS code. */
@RunWith(RobolectricTestRunner::class)
class AgentLeaderBindFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /** The buttons ignore a second click within 500 ms. */
    private fun click(view: View) = view.tapAgain() // the buttons ignore a second click within 500 ms

    @Test
    fun agentBindsANewLeaderWithTheSmsCode() {
        loginAs("13800000003")
        val page = openAgentFuncItem<CustomActivity>(R.string.title_text_agent_leader)
        // The name and phone fields are read only once the show container is on screen.
        waitFor(message = "current leader") { page.findViewById<View>(R.id.mShowContainer).isShown }
        assertEquals("张组长", page.findViewById<TextView>(R.id.mTvNickName).text.toString())
        assertEquals("13800000004", page.findViewById<TextView>(R.id.mTvPhoneNumber).text.toString())

        click(page.findViewById(R.id.mBtnChange))
        // The switch to bind mode is checked without waiting, so the change button is expected to
        // take effect at once.
        assertTrue(page.findViewById<View>(R.id.mBindContainer).isShown)
        val phone = page.findViewById<EditText>(R.id.mEtPhoneNum)

        // A malformed number never reaches the server.
        phone.setText("12345")
        click(page.findViewById(R.id.mTvGetVerifyCode))
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())

        phone.setText("13800000002")
        click(page.findViewById(R.id.mTvGetVerifyCode))
        // The code request goes to the test backend, so this waits for the success toast instead
        // of reading it at once.
        waitFor(message = "code sent") { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // The code typed in is the one the test backend recorded as sent to that phone, so the
        // bind uses a valid code without any real SMS.
        page.findViewById<EditText>(R.id.mEtVerifyCode).setText(TestBackend.server.lastCodeFor("13800000002"))

        click(page.findViewById(R.id.mBtnBindPhone))
        // Phone and code are both filled in, yet binding is still refused because the consent box
        // is unticked.
        assertEquals("请勾选授权确认按钮", ShadowToast.getTextOfLatestToast())
        page.findViewById<CheckBox>(R.id.mCbEnsure).isChecked = true
        click(page.findViewById(R.id.mBtnBindPhone))
        // Success finishes the page, and the success toast is read only after that.
        waitFor(message = "bound") { page.isFinishing }
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast())

        // The user service from the app's Kodein container asks the backend directly, with the
        // session still signed in as the organisation.
        val api = BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>().userService
        // The page shows the first leader: the one just bound, named as the backend knows that phone's user.
        assertEquals(AgentHeadmanInfo("13800000002", "王老师"), api.getHeadmanList().blockingFirst().data.first())
    }
}
