/*
 * Exercises phone binding as reached from the profile editor. openFromProfile starts
 * ProfileEditActivity from a bare host, taps the phone row, checks that the for-result request
 * code is 200 and builds BindPhoneActivity from that request. The request intent is kept in
 * bindRequest, so the finished bind screen's result can be handed back to the profile under the
 * same request. One test sends a code, reads it from the test backend, binds the number and sees
 * it on the profile. The other shows that a malformed number sends no code and a wrong code leaves
 * the screen open.
 */
package com.symelia.video.ui.mine.phone

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.symelia.video.business.closeScreens
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.profile.ProfileEditActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Bind a phone number, opened from the profile editor's phone row (for result 200).
 */
@RunWith(RobolectricTestRunner::class)
class BindPhoneActivityTest {

    @After
    fun tearDown() = closeScreens()

    private val api: ServiceManager get() = BaseApplication.INSTANCE.kodein.direct.instance()

    @Before
    fun setUp() {
        TestBackend.server
    }

    /**
     * Set by openFromProfile; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bindRequest: android.content.Intent

    private fun openFromProfile(): Pair<ProfileEditActivity, BindPhoneActivity> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ProfileEditActivity.start(host)
        val profile = Robolectric.buildActivity(ProfileEditActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        profile.findViewById<View>(R.id.mTvUserPhone).performClick()
        // Requests started for a result are recorded on the profile's shadow instead of being
        // launched.
        val request = shadowOf(profile).nextStartedActivityForResult
        assertEquals(200, request.requestCode)
        bindRequest = request.intent
        return profile to Robolectric.buildActivity(BindPhoneActivity::class.java, request.intent).setup().get()
    }

    /**
     * Replaces the whole text of the field.
     */
    private fun Activity.enter(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun codeIsSentAndThePhoneBoundAndShownInTheProfile() {
        val me = loginAs("13900001201")
        val (profile, bind) = openFromProfile()
        bind.enter(R.id.mEtPhoneNum, "13900001299")
        bind.findViewById<View>(R.id.mTvGetVerifyCode).performClick()
        awaitUntil(message = "code sent") { ShadowToast.getTextOfLatestToast() == bind.getString(R.string.tips_verify_code_send_succeed) }
        // Once a code has been sent, the get-code button must be disabled.
        assertFalse(bind.findViewById<View>(R.id.mTvGetVerifyCode).isEnabled)

        // The code is the one the test backend recorded for this number, and !! fails the test if
        // no code was sent.
        bind.enter(R.id.mEtVerifyCode, TestBackend.server.lastCodeFor("13900001299")!!)
        bind.findViewById<View>(R.id.mBtnBindPhone).performClick()
        awaitUntil(message = "bound") { bind.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("13900001299", api.userService.getUserProfile(me.id).blockingFirst().data!!.phone)

        val result = shadowOf(bind)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // Robolectric does not deliver results by itself, so the bind result is passed to the
        // profile through the saved request.
        shadowOf(profile).receiveResult(bindRequest, result.resultCode, result.resultIntent)
        awaitUntil(message = "phone in the profile") { profile.findViewById<TextView>(R.id.mTvUserPhone).text.toString() == "13900001299" }
    }

    @Test
    fun badNumberAndWrongCodeAreRefused() {
        val me = loginAs("13900001202")
        val (_, bind) = openFromProfile()
        bind.enter(R.id.mEtPhoneNum, "12345")
        bind.findViewById<View>(R.id.mTvGetVerifyCode).performClick()
        awaitUntil(message = "format tip") { ShadowToast.getTextOfLatestToast() == "手机号格式不正确" }
        // A null last code shows that the malformed number never reached the backend.
        assertNull(TestBackend.server.lastCodeFor("12345"))

        bind.enter(R.id.mEtPhoneNum, "13900001298")
        // No code was ever requested for this number, so whatever is entered cannot match and the
        // server must refuse it.
        bind.enter(R.id.mEtVerifyCode, "000000")
        bind.findViewById<View>(R.id.mBtnBindPhone).performClick()
        // Only the prefix of the refusal toast is compared, so any text after it is allowed.
        awaitUntil(message = "server refusal") { ShadowToast.getTextOfLatestToast()?.toString()?.startsWith("验证码错误") == true }
        assertFalse(bind.isFinishing)
        // The refused number must not have become the profile's phone.
        assertEquals(false, api.userService.getUserProfile(me.id).blockingFirst().data!!.phone == "13900001298")
    }
}
