/*
 * Signs in, opens the home map page through launchCustom, and taps near the map centre until the
 * company card appears. It then checks the card's name and address, taps the card and expects a
 * dialog. The private tap helper sends a raw down and up touch pair to the MapView. Because
 * waitFor repeats both the tap and the visibility check, a tap that lands before the map has laid
 * out or placed its marker is simply tried again.
 */
package com.symelia.video.home

import com.symelia.video.business.closeScreens
import com.symelia.video.business.tap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.baidu.mapapi.map.MapView
import com.symelia.video.R
import com.symelia.video.business.launchCustom
import com.symelia.video.support.TestBackend
import com.symelia.video.business.waitFor
import com.symelia.video.support.loginAs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The organisation map puts a marker per company; tapping one shows its card. */
@RunWith(RobolectricTestRunner::class)
class CompanyMapFragmentTest {

    @After
    fun tearDown() = closeScreens()

    @Before
    fun setUp() {
        // The property is read only for its side effect, so TestBackend is touched before any
        // request. The value is not kept.
        TestBackend.server
    }

    private fun tap(view: View, x: Float, y: Float) {
        // Both events share downTime t. The up event is stamped 50 ms later, so the pair reads as
        // a short tap and not a long press.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun tappingTheCompanyMarkerShowsItsCard() {
        loginAs("13800000003")
        val page = launchCustom("HomeMapFragment")
        val map = page.findViewById<MapView>(R.id.mMapView)
        val card = page.findViewById<View>(R.id.mCompanyInfo)
        // The map centres on the (only) company, so its marker stands just above the centre.
        waitFor(message = "marker tap shows the card") {
            // Half the width and half the height minus 3 px aims just above the centre, where the
            // marker stands. A miss is retried by waitFor.
            tap(map, map.width / 2f, map.height / 2f - 3f)
            card.visibility == View.VISIBLE
        }
        assertEquals("阳光培训学校", page.findViewById<TextView>(R.id.mTvName).text.toString())
        assertEquals("上海市浦东新区示例路1号", page.findViewById<TextView>(R.id.mTvAddress).text.toString())

        // The card offers to open the organisation's mini-program page.
        card.tap()
        // Only the existence of the dialog opened by the card tap is checked, not its content.
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
