/*
 * Robolectric tests that run the splash flow against the test backend and check where it routes
 * and what ends up in UserSession. Two tests build a real SplashActivity, wait until it queues its
 * next activity, then read that intent. The third builds SplashViewModel by hand over services
 * that get no answer. It records every view state and drives loadStartPage and then updateUserInfo
 * in that order.
 */
package com.symelia.video.ui.splash

import com.symelia.video.business.closeScreens
import com.symelia.video.MainActivity
import com.symelia.video.account.UserSession
import com.symelia.video.api.AppApi
import com.symelia.video.api.MessageApi
import com.symelia.video.api.ServiceManager
import com.symelia.video.api.VideoApi
import com.symelia.video.error.ApiError
import com.symelia.video.support.TestBackend
import com.symelia.video.support.awaitUntil
import com.symelia.video.support.loginAs
import com.symelia.video.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The launcher screen shows the backend's start page, counts down and routes by the stored
 * session.
 */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // Only the access matters here: the value is discarded, so the backend is touched before
        // any splash screen is built.
        TestBackend.server
    }

    @Test
    fun withoutSessionTheStartPageLeadsToLogin() {
        // With no stored user, routing has to pick LoginActivity.
        UserSession.setUserInfo(null)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // Routing happens asynchronously, so the test polls until a start is queued; peeking
        // leaves the intent in place for the next line to consume.
        awaitUntil(message = "splash routing") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun storedSessionIsRefreshedFromTheProfileAndMainOpens() {
        val fresh = loginAs("13800000002")
        // The stale nickname and auth_type 0 let the assertions below prove the profile refresh
        // overwrote the stored copy while keeping the same token.
        UserSession.setUserInfo(fresh.copy(nickname = "stale name", auth_type = 0))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        awaitUntil(message = "splash routing") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertEquals(fresh.nickname, UserSession.getUserInfo()!!.nickname)
        assertEquals(1, UserSession.getUserInfo()!!.auth_type)
        assertEquals(fresh.token, UserSession.getUserInfo()!!.token)
    }

    @Test
    fun unreachableBackendStillRoutesByTheStoredSession() {
        // A server that does not answer: the start page fails (Maintenance, i.e. go on to the user
        // update) and the failed profile refresh still hands over the stored user.
        val dead = Retrofit.Builder().baseUrl("http://127.0.0.1:9/")
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val services = ServiceManager(dead.create(AppApi::class.java), dead.create(VideoApi::class.java), dead.create(MessageApi::class.java))
        // The repository chain is wired by hand so it uses the dead services instead of the app's
        // graph.
        val viewModel = SplashViewModel(SplashRepository(RemoteDataSource(services), SplashRouter()))
        val user = loginAs("13800000001")
        val states = ArrayList<SplashViewState>()
        // Every emitted state is kept, and the waits below look only at the latest one.
        viewModel.getViewState().subscribe { states.add(it) }

        viewModel.loadStartPage()
        awaitUntil(message = "start page failure") { states.last().throwable == ApiError.Maintenance }
        // Called only after the start page failure is seen, which keeps the order loadStartPage
        // then updateUserInfo.
        viewModel.updateUserInfo()
        awaitUntil(message = "user update") { states.last().throwable is ApiError.UserChanged }
        // The UserChanged error carries the user stored by loginAs, so the ids match.
        assertEquals(user.id, (states.last().throwable as ApiError.UserChanged).user?.id)
    }
}
