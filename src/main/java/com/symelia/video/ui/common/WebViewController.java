/*
 * Callbacks a chrome client uses to reach its host screen. They cover building the video loading
 * view, adding and toggling the full-screen container and the WebView, setting orientation, and
 * starting file choosers. They also pass on title, progress and page-finished events.
 */
package com.symelia.video.ui.common;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Module:   WebViewController.java
 *
 * Function: 自定义回调接口，负责WebChromeClient事件委托
 *
 */
public interface WebViewController {

    View createLoadingView();

    boolean handleExternalUrl(String url);

    void fullViewAddView(View view);

    void setRequestedOrientation(int orientation);

    void onReceivedTitle(WebView view, String title);

    void showWebView();

    void onPageFinished(WebView view, String url);

    void onProgressChanged(int progress);

    void showFullScreenView();

    void startFileChooser(Intent intent, int requestCode);

    void hideWebView();

    /**
     * May return null; CustomChromeClient checks before removing its view.
     */
    FrameLayout getFullScreenContainer();

    void hideFullScreenView();
}
