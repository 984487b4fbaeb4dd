// Stand-in for EasingInterpolator's Ease (com.daasuu:EasingInterpolator, not served by any registry; ShineButton
// needs it): the easing curve the library code names.
package com.daasuu.ei;

public enum Ease {
    /**
     * Only QUART_OUT exists in this stub; the library's Ease enum lists many more curves.
     */
    QUART_OUT
}
