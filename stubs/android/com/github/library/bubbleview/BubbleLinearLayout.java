// Stand-in for BubbleView's BubbleLinearLayout (com.github.lguipeng:BubbleView, not served by any registry):
// a LinearLayout on a rounded "bubble" background.
package com.github.library.bubbleview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLinearLayout extends LinearLayout {
    public BubbleLinearLayout(Context context) {
        this(context, null);
    }

    public BubbleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a plain white rounded rectangle with no arrow; the library draws a bubble with an
        // arrow that its layout attributes place.
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
            bg.setColor(Color.WHITE);
            setBackground(bg);
        }
    }
}
