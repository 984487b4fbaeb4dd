/*
 * Opens the profile editor from the settings screen and checks that edits reach the backend. The
 * nickname is entered in a MaterialDialog, the intro in an EditText held to 200 characters, and
 * the avatar comes from a picker result faked with a LocalMedia that points to separate original,
 * cropped and compressed files. Each test taps finish, waits for the editor to close and reads the
 * profile from the API. The avatar test downloads the stored URL and compares its bytes with the
 * compressed file.
 */
package com.symelia.video.ui.profile

import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchCustom
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.afollestad.materialdialogs.list.getRecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.api.ServiceManager
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File
import java.net.URL

/**
 * Edit profile, reached from Mine -> Settings -> "edit profile".
 */
@RunWith(RobolectricTestRunner::class)
class ProfileEditActivityTest {

    @After
    fun tearDown() = closeScreens()

    private val api: ServiceManager get() = BaseApplication.INSTANCE.kodein.direct.instance()

    @Before
    fun setUp() {
        TestBackend.server
    }

    private fun openFromSettings(): ProfileEditActivity {
        val settings = launchCustom("SettingFragment")
        // The wait covers the case where the settings item has not been drawn yet and findViewById
        // would return null.
        awaitUntil(message = "settings shown") { settings.findViewById<View>(R.id.mItemProfileEdit) != null }
        settings.findViewById<View>(R.id.mItemProfileEdit).performClick()
        // The editor is built from the intent that the settings activity recorded.
        return Robolectric.buildActivity(ProfileEditActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @Test
    fun nicknameAndIntroAreSaved() {
        val me = loginAs("13900001101")
        val activity = openFromSettings()

        activity.findViewById<View>(R.id.mTvUserName).performClick()
        // The latest dialog shown is taken to be the nickname dialog opened by the tap.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        shadowOf(Looper.getMainLooper()).idle() // the dialog's onShow prefill runs first
        dialog.getInputField().setText("T2新昵称")
        // The positive button confirms the name, and the backend is checked only after finish is
        // tapped.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        activity.findViewById<EditText>(R.id.mEtPersonalEditIntro).setText("喜欢数学")
        activity.findViewById<View>(R.id.mTvFinish).performClick()

        awaitUntil(message = "saved and closed") { activity.isFinishing }
        // The success toast is compared with the string resource, not with a literal.
        assertEquals(activity.getString(R.string.tips_update_user_profile_success), ShadowToast.getTextOfLatestToast())
        val profile = api.userService.getUserProfile(me.id).blockingFirst().data!!
        assertEquals("T2新昵称", profile.nickname)
        assertEquals("喜欢数学", profile.personal_intro)
    }

    @Test
    fun introIsCappedAtTwoHundredCharacters() {
        val me = loginAs("13900001102")
        val activity = openFromSettings()
        val intro = activity.findViewById<EditText>(R.id.mEtPersonalEditIntro)
        // 201 characters are set and the field keeps 200, so the limit applies while typing, not
        // only when saving.
        intro.setText("字".repeat(201))
        assertEquals(200, intro.text.length)
        activity.findViewById<View>(R.id.mTvFinish).performClick()

        awaitUntil(message = "saved and closed") { activity.isFinishing }
        // The stored intro must also be exactly 200 characters long.
        assertEquals(200, api.userService.getUserProfile(me.id).blockingFirst().data!!.personal_intro!!.length)
    }

    @Test
    fun croppedAndCompressedAvatarIsTheOneUploaded() {
        val me = loginAs("13900001103")
        val activity = openFromSettings()
        activity.findViewById<View>(R.id.mIvUserAvatar).performClick()
        // Idling lets the avatar source dialog show before its rows are read; row 1 is the gallery
        // entry.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getRecyclerView().findViewHolderForAdapterPosition(1)!!.itemView.performClick() // the gallery
        // The picker is not launched; its for-result request is read from the shadow so a result
        // can be sent back to it.
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Each file gets 64 bytes of a different fill value (original 1, cut 2, compressed 3), so
        // the uploaded one can be identified by its content.
        fun file(name: String, fill: Int) = File(activity.cacheDir, name).apply { writeBytes(ByteArray(64) { fill.toByte() }) }
        val media = LocalMedia().apply {
            path = file("photo.jpg", 1).path
            isCut = true
            cutPath = file("cut.jpg", 2).path
            isCompressed = true
            compressPath = file("small.jpg", 3).path
        }
        // putIntentResult wraps the media list in the kind of intent the picker would return.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        activity.findViewById<View>(R.id.mTvFinish).performClick()

        awaitUntil(message = "saved and closed") { activity.isFinishing }
        val avatar = api.userService.getUserProfile(me.id).blockingFirst().data!!.avatar_url!!
        // Matching bytes with the compressed file show that this path was uploaded, not the
        // original or the cropped one.
        assertEquals(File(media.compressPath).readBytes().toList(), URL(avatar).readBytes().toList())
    }
}
