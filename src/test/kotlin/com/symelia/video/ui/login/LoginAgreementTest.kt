package com.symelia.video.ui.login

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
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
 * Job 2 (kept out: needs org.apache.httpcomponents:httpclient on the test class path, see report):
 * the first-run agreement dialog inside the login screen.
 */
@RunWith(RobolectricTestRunner::class)
class LoginAgreementTest {
    private val kodein get() = BaseApplication.INSTANCE.kodein.direct
    private lateinit var pushPrefs: PushPrefs

    @Before
    fun setUp() {
        TestBackend.server
        pushPrefs = kodein.instance()
        UserSession.setUserInfo(null)
    }

    @After
    fun tearDown() {
        // PushPrefs is a process-wide singleton: later tests start from a first run again.
        pushPrefs.isUserAgreed = false
    }

    /** Opens the login screen with the Intent LoginActivity.start builds (as splash and logout do). */
    private fun launchLogin(): LoginActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LoginActivity.start(host)
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return login
    }

    private fun LoginActivity.loginView(): View =
        supportFragmentManager.findFragmentByTag("LoginFragment")!!.requireView()

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun firstRunAgreementIsStoredAnnouncedAndNotAskedAgain() {
        assertFalse(pushPrefs.isUserAgreed)
        launchLogin()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is ProtocolDialog && dialog.isShowing)

        dialog.findViewById<View>(R.id.mBtnAgree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(kodein.instance<LoginPrefs>().protocolAgreed)
        // Stored by BaseApplication's receiver of "com.sch.video.user.agreed.policy".
        assertTrue(pushPrefs.isUserAgreed)

        launchLogin()
        assertTrue(ShadowDialog.getShownDialogs().count { it is ProtocolDialog } == 1)
    }

}
