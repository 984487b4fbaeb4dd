/*
 * Works as a vertical ticker of message views. Adding beyond maxCount first drops the oldest
 * child. Each new view fades in over 200 ms, then, after showMillis, fades out over 300 ms and
 * removes itself.
 */
package com.symelia.video.ui.mine.classes.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The scrolling ticker over the class chat: each message view is appended at the bottom, at most
 * [maxCount] are shown (the oldest leaves first), and each fades out after [showMillis].
 */
class ScrollMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var maxCount = 4
    var showMillis = 3000L

    init {
        orientation = VERTICAL
    }

    fun addMessageView(view: View) {
        // With maxCount 4 and four children, the first child is removed before adding, so the
        // count never exceeds 4.
        while (childCount >= maxCount) {
            removeViewAt(0)
        }
        view.alpha = 0f
        addView(view)
        view.animate().alpha(1f).setDuration(200).start()
        postDelayed({
            view.animate().alpha(0f).setDuration(300).withEndAction { removeView(view) }.start()
        }, showMillis)
    }
}
