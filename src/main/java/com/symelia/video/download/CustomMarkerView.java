/*
 * Chart marker popup that prints the highlighted entry's value as a whole number and sits centred
 * just above the touched point.
 */
package com.symelia.video.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.symelia.video.R;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class CustomMarkerView extends MarkerView {
    private final TextView contentView;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = findViewById(R.id.tvContent);
    }

    // 显示选中点的数值
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Candle entries show their high value and all other entries their y value. Both are
        // formatted by formatNumber with zero digits and thousands separators.
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            contentView.setText(Utils.formatNumber(e.getY(), 0, true));
        }
        super.refreshContent(e, highlight);
    }

    // 标记水平居中，显示在选中点上方
    @Override
    public MPPointF getOffset() {
        // A negative half width and a negative full height put the marker's bottom centre on the
        // point; a 120 by 40 marker gets offset (-60, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
