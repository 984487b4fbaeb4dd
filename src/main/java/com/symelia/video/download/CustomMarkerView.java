package com.symelia.video.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.symelia.video.R;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class CustomMarkerView extends f.k.b.a.c.h_2 {
    private final TextView contentView;

    public CustomMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    // 显示选中点的数值
    @Override
    public void a(Entry e, f.k.b.a.e.d_2 highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText(f.k.b.a.j.h_2.h(ce.h(), 0, true));
        } else {
            contentView.setText(f.k.b.a.j.h_2.h(e.d(), 0, true));
        }
        super.a(e, highlight);
    }

    // 标记水平居中，显示在选中点上方
    @Override
    public f.k.b.a.j.d_2 getOffset() {
        return new f.k.b.a.j.d_2(-(getWidth() / 2), -getHeight());
    }
}
