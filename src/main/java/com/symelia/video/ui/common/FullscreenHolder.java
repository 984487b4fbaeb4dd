/*
 * Adds no layout logic to FrameLayout; only the background colour and touch handling differ. Only
 * the Context constructor exists, so the view is built in code, not inflated from XML.
 */
package com.symelia.video.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-screen container for a WebView's custom (video) view; it swallows touches so the page
 * below does not receive them.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so its later events also arrive here.
        return true;
    }
}
