// Stand-in for PanelSwitchHelper's IPanelView (com.effective.android:panelSwitchHelper, not served by any registry).
package com.effective.android.panel.view.panel;

public interface IPanelView {
    /** Id of the view whose click opens/closes this panel (0 if none). */
    int getBindingTriggerViewId();
}
