// Stand-in for FloatingView's FloatingBuilder (not served by any registry).
package com.ufreedom.floatingview;

import android.view.View;

import com.ufreedom.floatingview.transition.FloatingTransition;
import com.ufreedom.floatingview.transition.ScaleFloatingTransition;

public class FloatingBuilder {
    private View anchorView;
    private View targetView;
    private int offsetX;
    private int offsetY;
    private FloatingTransition transition;

    public FloatingBuilder anchorView(View view) {
        this.anchorView = view;
        return this;
    }

    public FloatingBuilder targetView(View view) {
        this.targetView = view;
        return this;
    }

    public FloatingBuilder offsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public FloatingBuilder offsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public FloatingBuilder floatingTransition(FloatingTransition transition) {
        this.transition = transition;
        return this;
    }

    public FloatingElement build() {
        if (anchorView == null || targetView == null) throw new IllegalStateException("anchor and target views needed");
        return new FloatingElement(anchorView, targetView, offsetX, offsetY,
                transition != null ? transition : new ScaleFloatingTransition());
    }
}
