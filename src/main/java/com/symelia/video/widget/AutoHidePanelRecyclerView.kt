/*
 * Resets the panel helper on every finger-down that reaches this list, then lets RecyclerView
 * handle the touch as usual, so scrolling still works.
 */
package com.symelia.video.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.effective.android.panel.PanelSwitchHelper

/**
 * Message list that closes the keyboard or the open panel as soon as it is touched.
 */
class AutoHidePanelRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Null until the screen sets it; while it is null, touches only scroll.
     */
    private var panelSwitchHelper: PanelSwitchHelper? = null

    fun setPanelSwitchHelper(helper: PanelSwitchHelper?) {
        panelSwitchHelper = helper
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        if (e?.action == MotionEvent.ACTION_DOWN) {
            panelSwitchHelper?.resetState()
        }
        return super.onTouchEvent(e)
    }
}
