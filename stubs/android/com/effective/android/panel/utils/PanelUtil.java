// Stand-in for PanelSwitchHelper's PanelUtil (not served by any registry): clearData forgets the stored
// keyboard height (the stand-in stores it under its own preferences).
package com.effective.android.panel.utils;

import android.content.Context;

public final class PanelUtil {
    static final String PREFS = "panel_switch_standin";

    public static void clearData(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
