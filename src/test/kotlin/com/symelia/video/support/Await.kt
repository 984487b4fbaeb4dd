/*
 * Pumps the main looper and re-checks the condition every 20 ms until it holds, failing after the
 * timeout.
 */
package com.symelia.video.support

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [condition] holds: network calls finish on Rx's io threads and post
 * their results to the main thread.
 */
fun awaitUntil(timeoutMs: Long = 10_000, message: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling first lets results posted from io threads run before each check.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $message")
        Thread.sleep(20)
    }
}
