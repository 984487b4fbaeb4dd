// Stand-in for EasingInterpolator (com.daasuu:EasingInterpolator, not served by any registry; ShineButton needs it):
// a TimeInterpolator for the given Ease.
package com.daasuu.ei;

import android.animation.TimeInterpolator;

public class EasingInterpolator implements TimeInterpolator {
    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    public Ease getEase() {
        return ease;
    }

    /**
     * Always the QUART_OUT curve, whatever ease was passed; the library computes the curve of the
     * chosen Ease.
     */
    @Override
    public float getInterpolation(float input) {
        // QUART_OUT: 1 - (1 - t)^4
        float t = 1f - input;
        return 1f - t * t * t * t;
    }
}
