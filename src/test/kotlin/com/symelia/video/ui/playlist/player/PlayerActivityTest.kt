/*
 * Starts PlayerActivity with video and cover URLs served by the test backend, then controls
 * playback by tapping the video view. Pausing and resuming are checked by moving the main looper
 * on by three seconds and comparing progress bar values, so the bar stands in for the playback
 * clock. The second test pauses first and then checks that repeated forward and rewind taps stop
 * at 100 and 0.
 */
package com.symelia.video.ui.playlist.player

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import com.symelia.video.business.closeScreens
import com.symelia.video.R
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
import java.time.Duration

/**
 * The single-video player as the circle chat / feature list start it.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {

    @After
    fun tearDown() = closeScreens()

    private fun open(): PlayerActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val base = TestBackend.server.baseUrl
        // Both URLs are built on the test backend's base URL, so the player fetches its media from
        // it.
        PlayerActivity.start(host, base + "cos/seed/video.mp4", base + "cos/seed/cover.png")
        return Robolectric.buildActivity(PlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Before
    fun setUp() {
        TestBackend.server
    }

    @Test
    fun tappingTheVideoPausesAndResumesIt() {
        val activity = open()
        val cover = activity.findViewById<View>(R.id.mIvVideoCover)
        val button = activity.findViewById<View>(R.id.mIvPlayButton)
        // Waiting for the cover to go keeps the first tap from landing before playback has begun.
        awaitUntil(message = "playback began") { cover.visibility == View.GONE }

        activity.findViewById<View>(R.id.mVideoView).performClick()
        assertEquals(View.VISIBLE, button.visibility)
        val bar = activity.findViewById<ProgressBar>(R.id.mProgressBar)
        val paused = bar.progress
        // Three seconds of looper time pass, and a paused player must leave the bar where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(paused, bar.progress)

        activity.findViewById<View>(R.id.mVideoView).performClick()
        assertEquals(View.GONE, button.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // After resuming, the same wait must move the bar forward.
        assertEquals(true, bar.progress > paused)
    }

    @Test
    fun forwardIsClampedToTheEndAndRewindToTheStart() {
        val activity = open()
        awaitUntil(message = "playback began") { activity.findViewById<View>(R.id.mIvVideoCover).visibility == View.GONE }
        activity.findViewById<View>(R.id.mVideoView).performClick() // pause, so the clock stands still
        val bar = activity.findViewById<ProgressBar>(R.id.mProgressBar)

        // Three forward steps from a paused position are expected to run past the end, and the bar
        // must stop at 100; three rewinds must likewise stop at 0.
        repeat(3) { activity.findViewById<View>(R.id.mTvForward).performClick() }
        assertEquals(100, bar.progress)
        repeat(3) { activity.findViewById<View>(R.id.mTvRewind).performClick() }
        assertEquals(0, bar.progress)
    }
}
