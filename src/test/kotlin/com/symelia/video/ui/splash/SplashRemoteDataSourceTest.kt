/*
 * Drives RemoteDataSource with the ServiceManager from the application's Kodein graph, served by
 * the test backend. Each observable is read by blocking on its first emission. The start page
 * arrives as Either.Right with an image path, and a profile request with no session arrives as
 * Either.Left holding ErrorText.
 */
package com.symelia.video.ui.splash

import arrow.core.Either
import com.symelia.video.business.closeScreens
import com.symelia.video.BaseApplication
import com.symelia.video.api.ServiceManager
import com.symelia.video.error.ApiError
import com.symelia.video.support.TestBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.direct
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner

/**
 * The splash screen's data rules, through the app's own Kodein graph against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class SplashRemoteDataSourceTest {

    @After
    fun tearDown() = closeScreens()

    private lateinit var remote: RemoteDataSource

    @Before
    fun setUp() {
        TestBackend.server
        // The ServiceManager is resolved from the app's own graph, so the data source uses the
        // same service setup the app does.
        remote = RemoteDataSource(BaseApplication.INSTANCE.kodein.direct.instance<ServiceManager>())
    }

    @Test
    fun startPageCodeOneGivesItsImageAndOtherCodesGiveTheServerMessage() {
        val page = remote.getStartPage().blockingFirst()
        assertTrue(page is Either.Right)
        assertTrue((page as Either.Right).b.endsWith("start.png"))

        // Without a stored session the server refuses the profile: its msg travels as ErrorText.
        val profile = remote.getUserProfile().blockingFirst()
        assertTrue(profile is Either.Left)
        val error = (profile as Either.Left).a
        assertTrue(error is ApiError.ErrorText)
        // The text is nullable, so a null text yields null here and fails the comparison with
        // true.
        assertEquals(true, (error as ApiError.ErrorText).text?.isNotEmpty())
    }
}
