/*
 * Object handed to page JavaScript: a call to schClose finishes the hosting Activity, while
 * setValue does nothing.
 */
package com.symelia.video.ui.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * Module:   JsBridge.java
 *
 * Function: 自定义JS给WebView提供回调方法
 *
 */
public class JsBridge {

    private Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void schClose() {
        activity.finish();
    }

    @JavascriptInterface
    public void setValue() {

    }

}
