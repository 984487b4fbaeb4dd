// Stand-in for MPAndroidChart's ValueFormatter (not served by any registry): turns axis values into labels.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.utils.Utils;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return Utils.formatNumber(value, 0, false);
    }
}
