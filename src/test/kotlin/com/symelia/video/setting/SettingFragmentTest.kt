/*
 * Tests the settings screens, each starting with the test backend up and a parent signed in. One
 * test checks the title, the build version, and the update result and menus loaded from the
 * backend, then the update toast and the push-settings intent. One confirms logout and checks that
 * the login intent clears the task, the session is empty and a toast shows. One seeds PushPrefs,
 * checks the switches reflect it and that clicks write it back, and one checks the about page's
 * version text. The idle helper drains the main looper so handlers posted by clicks run before the
 * assertions.
 */
package com.symelia.video.setting

import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchCustom
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.symelia.video.BaseApplication
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.prefs.PushPrefs
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.common.CustomActivity
import com.symelia.video.ui.login.LoginActivity
import com.symelia.video.widget.SwitchButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The settings screen (CustomActivity "SettingFragment"), its update check and
 * logout, the push switches (PushConfigFragment) and the native about page.
 */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
        // Every test starts signed in as this parent account, including the logout test.
        loginAs("13800000001")
    }

    /**
     * Runs all tasks queued on the main looper, so work a click posts is done before the next
     * check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()


    /**
     * The fragment placed in mFlContainer holds the screen's views. The !! and requireView fail if
     * none is attached.
     */
    private fun CustomActivity.page(): View = supportFragmentManager.findFragmentById(R.id.mFlContainer)!!.requireView()

    /**
     * Returns null when no toast has been shown. toString turns the CharSequence into a String
     * that assertEquals can compare.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun settingsShowVersionAndServerMenusAndOpenPushConfig() {
        val settings = launchCustom("SettingFragment")
        val page = settings.page()
        assertEquals(settings.getString(R.string.text_word_setting), settings.findViewById<TextView>(R.id.mTvPageTitle).text.toString())
        assertEquals("V1.2.6.139", page.findViewById<TextView>(R.id.tv_current_version).text.toString())

        // Newest version 1.0.0 from the backend is not newer than build 139; the menus come from the backend.
        awaitUntil(message = "version + menus") {
            // The second dynamic menu and the update text both arrive from backend calls, so the
            // test polls until both are in place.
            page.findViewById<View>(R.id.mItemDynamicMenu2).visibility == View.VISIBLE &&
                page.findViewById<TextView>(R.id.tv_update_version).text.toString() == "当前已是最新版本"
        }
        assertEquals("关于我们", page.findViewById<TextView>(R.id.mTvDynamicMenu1).text.toString())
        assertEquals("隐私政策", page.findViewById<TextView>(R.id.mTvDynamicMenu2).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.mItemHireJob).visibility)

        page.findViewById<View>(R.id.mItemCheckUpdate).performClick()
        idle()
        // The manual check answers with a toast, worded differently from the update label checked
        // above.
        assertEquals("当前已经是最新版本了", toast())

        page.findViewById<View>(R.id.mItemPushManage).performClick()
        idle()
        val push = shadowOf(settings).nextStartedActivity
        assertEquals(CustomActivity::class.java.name, push.component?.className)
        assertEquals("PushConfigFragment", push.getStringExtra("extra_fragment_tag"))
    }

    @Test
    fun logoutClearsTheSessionAndOpensLogin() {
        val settings = launchCustom("SettingFragment")
        settings.page().findViewById<View>(R.id.mItemLogout).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.POSITIVE).performClick()

        // Logout completes asynchronously. peekNextStartedActivity leaves the intent in place so
        // the next line can pop it.
        awaitUntil(message = "logout") { shadowOf(settings).peekNextStartedActivity() != null }
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK must be set, so the login screen starts a fresh task in place
        // of the old one.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(UserSession.getUserInfo())
        assertEquals(settings.getString(R.string.logout_success), toast())
    }

    @Test
    fun pushSwitchesShowAndStoreThePushPrefs() {
        val prefs = BaseApplication.INSTANCE.kodein.direct.instance<PushPrefs>()
        // Prefs are written before the screen opens so the switches start from a known mixed
        // state: new follower off, video vote on.
        prefs.isNewFollowerMsgEnable = false
        prefs.isVideoVoteMsgEnable = true
        val page = launchCustom("PushConfigFragment").page()
        val newFollower = page.findViewById<SwitchButton>(R.id.mSbNewFollower)
        val voteVideo = page.findViewById<SwitchButton>(R.id.mSbVoteVideo)
        assertFalse(newFollower.isChecked)
        assertTrue(voteVideo.isChecked)

        // Each click flips its switch and the matching pref: vote goes from on to off, and new
        // follower from off to on.
        voteVideo.performClick()
        newFollower.performClick()
        assertFalse(prefs.isVideoVoteMsgEnable)
        assertTrue(prefs.isNewFollowerMsgEnable)
        // The comment-reply pref is never touched here, so it must still read true after the other
        // two change.
        assertTrue(prefs.isCommentReplyMsgEnable)
    }

    @Test
    fun aboutUsShowsTheBuild() {
        val page = launchCustom("AboutUsFragment").page()
        assertEquals("V1.2.6 - build 139", page.findViewById<TextView>(R.id.mVersionInfo).text.toString())
    }
}
