// Stand-in for FloatingView's FloatingTransition (com.ufreedom.uikit:FloatingViewLib, not served by any
// registry): animates a floating view and runs onEnd when done.
package com.ufreedom.floatingview.transition;

import android.view.View;

public interface FloatingTransition {
    void applyFloating(View view, Runnable onEnd);
}
