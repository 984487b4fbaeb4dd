// Stand-in for FloatingView's Floating (not served by any registry): shows the target view over the
// activity, centred on the anchor view (plus offsets), runs the transition and removes the view after it.
package com.ufreedom.floatingview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Floating {
    private final Activity activity;
    private FrameLayout layer;

    public Floating(Activity activity) {
        this.activity = activity;
    }

    public void startFloating(FloatingElement element) {
        if (activity == null || activity.isFinishing()) return;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (layer == null || layer.getParent() == null) {
            layer = new FrameLayout(activity);
            decor.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        final View target = element.targetView;
        if (target.getParent() instanceof ViewGroup) ((ViewGroup) target.getParent()).removeView(target);
        target.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] anchor = new int[2];
        element.anchorView.getLocationInWindow(anchor);
        int[] origin = new int[2];
        layer.getLocationInWindow(origin);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layer.addView(target, lp);
        target.setX(anchor[0] - origin[0] + (element.anchorView.getWidth() - target.getMeasuredWidth()) / 2f + element.offsetX);
        target.setY(anchor[1] - origin[1] + (element.anchorView.getHeight() - target.getMeasuredHeight()) / 2f + element.offsetY);
        element.transition.applyFloating(target, () -> layer.removeView(target));
    }
}
