// Stand-in for MPAndroidChart's CombinedChart (not served by any registry): a Chart showing CombinedData
// (its line data).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

public class CombinedChart extends Chart {
    private CombinedData data;

    public CombinedChart(Context context) {
        this(context, null);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() { return data; }

    @Override
    protected LineData lineData() {
        return data == null ? null : data.getLineData();
    }
}
