// Stand-in for FloatingView's ScaleFloatingTransition (not served by any registry): the view grows from
// nothing while rising a little, then fades out.
package com.ufreedom.floatingview.transition;

import android.view.View;

public class ScaleFloatingTransition implements FloatingTransition {
    @Override
    public void applyFloating(final View view, final Runnable onEnd) {
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().scaleX(1.2f).scaleY(1.2f).translationYBy(-view.getResources().getDisplayMetrics().density * 30)
                .setDuration(500)
                .withEndAction(() -> view.animate().alpha(0f).setDuration(300).withEndAction(onEnd).start())
                .start();
    }
}
