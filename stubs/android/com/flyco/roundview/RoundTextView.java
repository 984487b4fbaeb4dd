// Stand-in for FlycoRoundView's RoundTextView (not served by any registry): a TextView whose rounded
// background is set through getDelegate().
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {
    private final RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout attributes such as rv_backgroundColor and rv_cornerRadius are ignored here; the
        // library's RoundTextView reads them.
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
