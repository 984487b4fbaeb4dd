/*
 * Runnable that performs a click on the held view, which fires its click listener.
 */
package com.symelia.video.ui.mine.classes.detail.message

import android.view.View

class ClickViewRunnable(private val view: View) : Runnable {
    override fun run() {
        view.performClick()
    }
}
