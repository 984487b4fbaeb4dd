/*
 * Tests three parts of the login screen. The first is phone sign-in through LoginDialog with a
 * wrong SMS code and then the right one. The second is the agreement checkbox gate and the WeChat
 * refusal when the app is absent. The third is the first-run ProtocolDialog, whose acceptance is
 * stored so it is not shown again. launchLogin builds LoginActivity from the Intent that
 * LoginActivity.start sends, so the screen starts the way the app starts it.
 * PushPrefs.isUserAgreed is shared process state: cases set it as they need, and tearDown resets
 * it.
 */
package com.symelia.video.ui.login

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.symelia.video.business.closeScreens
import com.symelia.video.BaseApplication
import com.symelia.video.MainActivity
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.prefs.LoginPrefs
import com.symelia.video.prefs.PushPrefs
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The first-run agreement dialog inside the login screen, and signing in with phone + SMS code
 * (LoginDialog) or WeChat on the login screen (the agreement already given).
 */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    /**
     * Looked up on each access through the application's Kodein container.
     */
    private val kodein get() = BaseApplication.INSTANCE.kodein.direct
    private lateinit var pushPrefs: PushPrefs

    @Before
    fun setUp() {
        TestBackend.server
        // The PushPrefs instance from the app's container, so setting it here changes what the
        // login screen reads.
        pushPrefs = kodein.instance()
        // Starts each case signed out, so a stored user from another case cannot skip the login
        // flow.
        UserSession.setUserInfo(null)
    }

    @After
    fun tearDown() {
        closeScreens()
        // PushPrefs is a process-wide singleton: later tests start from a first run again.
        pushPrefs.isUserAgreed = false
    }

    /** Opens the login screen with the Intent LoginActivity.start builds (as splash and logout do). */
    private fun launchLogin(): LoginActivity {
        // A plain host activity that only gives LoginActivity.start a Context to start from.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LoginActivity.start(host)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Lets the login fragment and any first-run dialog attach before the caller looks for
        // them.
        shadowOf(Looper.getMainLooper()).idle()
        return login
    }

    /**
     * Finds the fragment by the tag LoginFragment, failing the test at once if it is absent.
     */
    private fun LoginActivity.loginView(): View =
        supportFragmentManager.findFragmentByTag("LoginFragment")!!.requireView()

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun phoneSignInShowsTheServersMessageForAWrongCodeThenOpensMain() {
        // Agreement already given, so no ProtocolDialog covers the login screen.
        pushPrefs.isUserAgreed = true
        val login = launchLogin()
        // The box must be ticked, or the phone button only shows a toast, as the next case checks.
        login.loginView().findViewById<CheckBox>(R.id.checkBox).isChecked = true
        login.loginView().findViewById<View>(R.id.mPhoneLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as LoginDialog
        val phone = "13800000001"

        dialog.findViewById<EditText>(R.id.mEtPhoneNum).setText(phone)
        dialog.findViewById<View>(R.id.mTvGetVerifyCode).performClick()
        awaitUntil(message = "code sent") { toast() == login.getString(R.string.tips_verify_code_sent) }
        // Reads the code the test backend issued for this number. The !! fails here if no code was
        // sent.
        val code = TestBackend.server.lastCodeFor(phone)!!

        // Picks a code that surely differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        dialog.findViewById<EditText>(R.id.mEtVerifyCode).setText(if (code == "000000") "111111" else "000000")
        dialog.findViewById<View>(R.id.mBtnLogin).performClick()
        awaitUntil(message = "wrong code refused") { toast() == "验证码错误 (wrong verification code)" }
        // A refused code stores no user and starts no activity.
        assertNull(UserSession.getUserInfo())
        assertNull(shadowOf(login).peekNextStartedActivity())

        dialog.findViewById<EditText>(R.id.mEtVerifyCode).setText(code)
        dialog.findViewById<View>(R.id.mBtnLogin).performClick()
        awaitUntil(message = "main opened") { shadowOf(login).peekNextStartedActivity() != null }
        // nextStartedActivity takes the Intent that peekNextStartedActivity only looked at.
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component?.className)
        assertEquals(phone, UserSession.getUserInfo()!!.phone)
        assertTrue(UserSession.getUserInfo()!!.token.isNotEmpty())
        assertTrue(login.isFinishing)
    }

    @Test
    fun loginButtonsNeedTheAgreementBoxAndWeChatNeedsTheApp() {
        pushPrefs.isUserAgreed = true
        val login = launchLogin()
        val view = login.loginView()

        // The checkbox is still unticked, so the click is refused with a toast and no LoginDialog
        // opens.
        view.findViewById<View>(R.id.mPhoneLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(login.getString(R.string.tips_not_checked_user_agreement), toast())
        assertTrue(ShadowDialog.getShownDialogs().none { it is LoginDialog })

        view.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        view.findViewById<View>(R.id.mWeChatLogin).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The test device has no WeChat app, so the click ends at the not-installed toast and the
        // screen stays open.
        assertEquals(login.getString(R.string.tips_wechat_app_not_installed), toast())
        assertFalse(login.isFinishing)
    }

    @Test
    fun firstRunAgreementIsStoredAnnouncedAndNotAskedAgain() {
        // Relies on setting the flag back to false in tearDown after the earlier cases.
        assertFalse(pushPrefs.isUserAgreed)
        launchLogin()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ProtocolDialog && dialog.isShowing)

        dialog.findViewById<View>(R.id.mBtnAgree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // Agreeing stores the flag in LoginPrefs. The next assertion checks the second flag, which
        // is set through the broadcast.
        assertTrue(kodein.instance<LoginPrefs>().protocolAgreed)
        // Stored by BaseApplication's receiver of "com.sch.video.user.agreed.policy".
        assertTrue(pushPrefs.isUserAgreed)

        launchLogin()
        // getShownDialogs keeps dialogs that were dismissed, so a count of one means the second
        // launch showed no new ProtocolDialog.
        assertTrue(ShadowDialog.getShownDialogs().count { it is ProtocolDialog } == 1)
    }
}
