// Stand-in for PanelSwitchHelper's RelativeContentContainer (not served by any registry): the content area
// (a RelativeLayout) above the panels; its EditText is where the keyboard is used.
package com.effective.android.panel.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeContentContainer extends RelativeLayout {
    public RelativeContentContainer(Context context) {
        super(context);
    }

    public RelativeContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
