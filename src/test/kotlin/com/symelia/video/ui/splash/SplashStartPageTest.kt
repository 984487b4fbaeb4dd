package com.symelia.video.ui.splash

import android.widget.TextView
import com.symelia.video.business.closeScreens
import com.symelia.video.R
import com.symelia.video.account.UserSession
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start page image loads and the countdown runs before the splash moves on.
 */
@RunWith(RobolectricTestRunner::class)
class SplashStartPageTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun startPageImageShowsAndTheCountdownRuns() {
        UserSession.setUserInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        awaitUntil(message = "splash routing") { shadowOf(splash).peekNextStartedActivity() != null }
        // The countdown only starts once the start page image has loaded; its last tick shows 0.
        assertEquals(
            splash.getString(R.string.tips_splash_count_down, 0L),
            splash.findViewById<TextView>(R.id.mTvCountDown).text.toString()
        )
    }
}
