// Stand-in for PanelSwitchHelper's PanelView (not served by any registry): one panel inside a
// PanelContainer; the view whose id is given by the layout attribute app:panel_triggerView toggles it.
package com.effective.android.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanelView extends FrameLayout implements IPanelView {
    private int triggerViewId;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("panel_triggerView".equals(attrs.getAttributeName(i))) {
                    triggerViewId = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
    }

    @Override
    public int getBindingTriggerViewId() {
        return triggerViewId;
    }

    public void setBindingTriggerViewId(int id) {
        this.triggerViewId = id;
    }
}
