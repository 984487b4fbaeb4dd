/*
 * WebViewClient that forwards URL interception and page-finished callbacks to a WebViewController.
 * The screen owning the WebView therefore decides which links leave the page.
 */
package com.symelia.video.ui.common;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands non-web links and page-finished events of the WebView to its {@link WebViewController}.
 */
public class CustomWebViewClient extends WebViewClient {

    private final WebViewController host;

    public CustomWebViewClient(WebViewController webViewController) {
        this.host = webViewController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the url, and false lets it load. Both
        // overloads route to the same check, so older and newer Android versions behave alike.
        return host.handleExternalUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return host.handleExternalUrl(request.getUrl().toString());
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // WebViewClient's own handling runs before the controller is told.
        super.onPageFinished(view, url);
        host.onPageFinished(view, url);
    }
}
