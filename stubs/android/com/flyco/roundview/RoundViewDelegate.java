// Stand-in for FlycoRoundView's RoundViewDelegate (not served by any registry): paints its view's
// background as a rounded rectangle in the colour set.
package com.flyco.roundview;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    RoundViewDelegate(View view) {
        this.view = view;
        background.setCornerRadius(4 * view.getResources().getDisplayMetrics().density);
    }

    public void setBackgroundColor(int color) {
        background.setColor(color);
        view.setBackground(background);
    }
}
