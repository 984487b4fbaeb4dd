// Stand-in for PanelSwitchHelper's PanelContainer (not served by any registry): holds the PanelViews; hidden
// until PanelSwitchHelper shows one of them.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelContainer extends FrameLayout {
    public PanelContainer(Context context) {
        this(context, null);
    }

    public PanelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }
}
