// Stand-in for SmartRefreshLayout's ClassicsHeader (see RefreshLayout): a text header shown while refreshing.
package com.scwang.smart.refresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class ClassicsHeader extends AppCompatTextView implements RefreshHeader {
    private boolean enableLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("刷新中…");
        setVisibility(GONE);
    }

    public ClassicsHeader setEnableLastTime(boolean enable) {
        // The flag is only stored: this header never shows a last-update time, unlike
        // ClassicsHeader, which shows one by default.
        this.enableLastTime = enable;
        return this;
    }

    public boolean isEnableLastTime() {
        return enableLastTime;
    }
}
