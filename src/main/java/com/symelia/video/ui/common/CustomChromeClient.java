/*
 * Bridges WebView chrome events to a WebViewController host, covering fullscreen video, image file
 * picking, permission requests, and title and progress updates. For fullscreen video,
 * onShowCustomView switches to landscape, hides the web view, hands the video view to the host's
 * container and stores its callback. onHideCustomView undoes each of those steps. For file
 * picking, onShowFileChooser stores the WebView callback and launches a picker through the host.
 * The activity result must then be passed to onFileChooserArrayResult, which answers the callback
 * and clears it.
 */
package com.symelia.video.ui.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Module:   CustomChromeClient.java
 *
 * Function: 自定义ChromeWebViewClient,处理WebView的事件委托,如全屏视频,文件选择,权限请求,标题及进度回调等
 *
 */
public class CustomChromeClient extends WebChromeClient {

    public static int REQUEST_FILE_CHOOSER = 1;

    public static int REQUEST_FILE_CHOOSER_MULTI = 2;

    private WebViewController host;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    private View customView;
    private CustomViewCallback customViewCallback;
    private View loadingView;

    public CustomChromeClient(WebViewController webViewController) {
        this.host = webViewController;
    }

    /**
     * The WebView callback is kept until the picker result arrives. Results for request code
     * REQUEST_FILE_CHOOSER_MULTI must reach onFileChooserArrayResult, or the callback is never
     * answered.
     */
    private void openFileChooser(ValueCallback<Uri[]> uploadMessage) {
        this.uploadMessageArray = uploadMessage;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "图片选择");
        host.startFileChooser(chooser, REQUEST_FILE_CHOOSER_MULTI);
    }

    // 是否处于全屏视频状态
    public boolean isCustomViewShowing() {
        return customView != null;
    }

    public void onFileChooserResult(Intent intent, int resultCode) {
        if (uploadMessage == null) {
            return;
        }
        Uri result = intent == null || resultCode != android.app.Activity.RESULT_OK ? null : intent.getData();
        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }

    public void onFileChooserArrayResult(Intent intent, int resultCode) {
        if (uploadMessageArray == null) {
            return;
        }

        // A null intent or any result code other than RESULT_OK yields null, which is delivered as
        // an empty array rather than null. Only the single data URI is read.
        Uri uri = intent == null || resultCode != android.app.Activity.RESULT_OK ? null : intent.getData();
        if (uri != null) {
            uploadMessageArray.onReceiveValue(new Uri[]{uri});
        } else {
            uploadMessageArray.onReceiveValue(new Uri[0]);
        }
        // Clearing the field stops a second delivery to the same callback, so later calls return
        // early until the next chooser opens.
        uploadMessageArray = null;
    }


    @Override
    public View getVideoLoadingProgressView() {
        // The view is created on first request and reused for every later video.
        if (loadingView == null) {
            loadingView = host.createLoadingView();
        }
        return loadingView;
    }

    @Override
    public void onHideCustomView() {
        if ((customView == null)) {
            return;
        }

        // Restores portrait, undoing the landscape orientation set in onShowCustomView.
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        customView.setVisibility(View.GONE);
        if (host.getFullScreenContainer() != null) {
            host.getFullScreenContainer().removeView(customView);
        }
        // Cleared so that isCustomViewShowing reports false and a repeated hide call stops at the
        // early return.
        customView = null;
        host.hideFullScreenView();
        customViewCallback.onCustomViewHidden();
        host.showWebView();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Every page request, such as for camera or microphone, is refused.
        request.deny();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        host.onProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        host.onReceivedTitle(view, title);
    }

    // 横屏全屏显示视频
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        // These two steps run before the duplicate check, so a second show call still applies them
        // before its view is rejected.
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        host.hideWebView();

        // Only one fullscreen view is kept at a time; a newer one is immediately reported hidden
        // through its own callback.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        host.fullViewAddView(view);

        customView = view;
        customViewCallback = callback;
        host.showFullScreenView();
    }

    /**
     * 5.0+
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        openFileChooser(filePathCallback);
        // Returning true tells WebView that filePathCallback will be answered later by
        // onFileChooserArrayResult.
        return true;
    }
}
