/*
 * Opens the privacy policy from the settings screen and checks WebViewActivity. The checks cover
 * its title, the backend h5 URL it loads and that this URL serves content. They also check that
 * the androidJs bridge's schClose finishes the activity and that the page's WebChromeClient denies
 * a camera permission request. openPrivacyPolicy is the shared path: open the settings screen, tap
 * the privacy row, then build the started Intent into a running activity.
 */
package com.symelia.video.ui.common

import com.symelia.video.business.closeScreens
import com.symelia.video.business.launchCustom
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import android.widget.TextView
import com.symelia.video.R
import com.symelia.video.support.TestBackend
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/**
 * A backend h5 page in WebViewActivity, opened from the settings screen, and the page's
 * JsBridge call schClose that closes it; a page's camera request is denied.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        TestBackend.server
        // Each case needs a session before settings opens, so sign-in happens here, after the
        // backend is touched.
        loginAs("13800000001")
    }

    /** The privacy policy page, opened from its row in the settings. */
    private fun openPrivacyPolicy(): WebViewActivity {
        val settings = launchCustom("SettingFragment")
        // Idling lets the settings fragment attach its view before findFragmentById looks for it.
        shadowOf(Looper.getMainLooper()).idle()
        settings.supportFragmentManager.findFragmentById(R.id.mFlContainer)!!.requireView()
            .findViewById<View>(R.id.mItemPrivacy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric only records the started Intent. Building the activity from that Intent runs
        // WebViewActivity with the extras the settings row passed.
        return Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
    }

    @Test
    fun privacyPolicyFromSettingsLoadsTheBackendPageAndSchCloseClosesIt() {
        val web = openPrivacyPolicy()
        assertEquals(web.getString(R.string.setting_item_privacy), web.findViewById<TextView>(R.id.mTvPageTitle).text.toString())
        val webView = web.findViewById<WebView>(R.id.mWebView)
        val url = shadowOf(webView).lastLoadedUrl
        // The loaded URL is the backend base URL plus the h5 path, so the page comes from the test
        // server.
        assertEquals(TestBackend.server.baseUrl + "h5/privacyPolicy", url)
        // Fetches the URL directly, because the shadow WebView records the URL without loading it.
        assertTrue(URL(url).readText().isNotEmpty())

        // The object registered under the name androidJs, which a page's script calls.
        val bridge = shadowOf(webView).getJavascriptInterface("androidJs") as JsBridge
        assertFalse(web.isFinishing)
        bridge.schClose()
        assertTrue(web.isFinishing)
    }

    @Test
    fun pageAskingForTheCameraIsDenied() {
        val web = openPrivacyPolicy()
        var answer = ""
        // A stub request that records whether the client calls grant or deny.
        val request = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(TestBackend.server.baseUrl)
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<out String>?) { answer = "granted" }
            override fun deny() { answer = "denied" }
        }
        // Calls the activity's WebChromeClient directly, as a page asking for the camera would.
        shadowOf(web.findViewById<WebView>(R.id.mWebView)).webChromeClient!!.onPermissionRequest(request)
        assertEquals("denied", answer)
    }
}
