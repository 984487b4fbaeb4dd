/*
 * Screen that shows a web page, given by title and URL extras, in a WebView with its own title bar
 * and back button. onCreate finds the views and configures the WebView with a CustomChromeClient
 * that calls back through the WebViewController methods here, then loads the page. Full-screen
 * video runs in a container added over the window's decor view and forces landscape. Back presses
 * leave full screen first, then walk page history, then close. After every page load, click
 * handlers are injected into the page's images and list items.
 */
package com.symelia.video.ui.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.symelia.video.R;

import timber.log.Timber;

/**
 * 链接地址跳转
 */
public class WebViewActivity extends AppCompatActivity implements WebViewController {
    private TextView           titleView;
    private WebView            webView;
    private CustomChromeClient chromeClient;
    private FrameLayout        fullScreenContainer;   //视频载体

    private String pageTitle;
    private String pageUrl;

    /**
     * An h5 page address of the code; when the base URL setting (Java system property
     * {@code symelia.backend.url}, the one di/NetworkModule reads) is set, it takes the place of the
     * address's scheme and host.
     */
    public static String h5Url(String url) {
        String base = System.getProperty("symelia.backend.url");
        if (base == null) return url;
        return base.replaceAll("/+$", "") + url.replaceFirst("^https?://[^/]+", "");
    }

    public static void start(Context context, String pageTitle, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("page_title", pageTitle);
        intent.putExtra("page_url", url);
        // Starting an Activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public View createLoadingView() {
        return LayoutInflater.from(this).inflate(R.layout.video_loading_progress, null);
    }

    @Override
    public FrameLayout getFullScreenContainer() {
        return fullScreenContainer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // File chooser results are routed by request code to the chrome client, which answers the
        // WebView's pending callback.
        if (requestCode == CustomChromeClient.REQUEST_FILE_CHOOSER) {
            chromeClient.onFileChooserResult(data, resultCode);
        } else if (requestCode == CustomChromeClient.REQUEST_FILE_CHOOSER_MULTI) {
            chromeClient.onFileChooserArrayResult(data, resultCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initViews sets webView and pageUrl, and initWebSettings then creates
        // chromeClient and the clients. loadPage needs both, and handleIntent runs last, so a data
        // Uri in the intent is loaded after the page URL and replaces it.
        setContentView(R.layout.activity_web_view);
        initViews();
        initWebSettings();
        loadPage();
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        // Only an intent carrying a data Uri changes the page, and its full string is loaded as it
        // is. onNewIntent routes here too, so a reused instance loads the new Uri.
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            try {
                Log.e("data", "Scheme: " + scheme + "\n" + "host: " + host + "\n" + "path: " + path);
                String data = uri.toString();
                webView.loadUrl(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void initViews() {
        // The extra keys match those written by start.
        pageUrl = getIntent().getStringExtra("page_url");
        pageTitle = getIntent().getStringExtra("page_title");
        Timber.d("pageUrl = %s", pageUrl);
        this.titleView = findViewById(R.id.mTvPageTitle);

        this.webView = findViewById(R.id.mWebView);

        findViewById(R.id.mIvBack).setOnClickListener(this::onBackButtonClick);

        this.titleView.setText(pageTitle);
    }

    @Override
    protected void onDestroy() {
        // 释放资源
        if (fullScreenContainer != null) {
            fullScreenContainer.removeAllViews();
            fullScreenContainer = null;
        }

        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }

            // Make sure we do not leak WebView by removing it from any view hierarchy.
            webView.removeAllViews();

            // Clean up the state of the WebView by loading an empty page.

            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.stopLoading();

            // Both clients are cleared before destroy, so WebView callbacks no longer reach this
            // finishing Activity.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();

            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while in full screen or when the page has history. After closePage the
        // method still returns false, reporting the key as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (chromeClient.isCustomViewShowing()) {
                exitFullScreen();
                return true;
            } else if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                closePage();
            }
        }
        return false;
    }

    public void closePage() {
        supportFinishAfterTransition();
    }

    public void exitFullScreen() {
        chromeClient.onHideCustomView();
        // Portrait is requested again here because onHideCustomView only does so when a
        // full-screen view exists.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void fullViewAddView(View view) {
        // Each call builds a new FullscreenHolder around the video view and adds it on top of the
        // window's decor view, replacing the stored container reference.
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullScreenContainer = new FullscreenHolder(this);
        fullScreenContainer.addView(view);
        decor.addView(fullScreenContainer);
    }

    @Override
    public boolean handleExternalUrl(String url) {
        return WebViewUtils.handleExternalUrl(this, url);
    }

    @Override
    public void hideWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideFullScreenView() {
        // The chrome client calls this only after fullViewAddView has set the container.
        fullScreenContainer.setVisibility(View.GONE);
    }

    @Override
    public void startFileChooser(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        setPageTitle(title);
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // Portrait is forced on resume unless landscape was requested, so coming back during
        // full-screen video keeps landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            //MIXED_CONTENT_ALWAYS_ALLOW：允许混合上下文模式，Webview允许HTTPS URL正常加载网页中的HTTP URL。
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setJavaScriptEnabled(true);

        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 使用广泛的视图端口 使HTML的VIEWPORT标签的值生效
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        // 启用WebView中DOM存储API
        webSettings.setDomStorageEnabled(true);
        // 指定在视图端口内布置内容的LayoutAlgorithm值.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setTextZoom(100);
        //设置初始缩放因子
        webView.setInitialScale(100);
        // These three names are removed before the app's own bridge is added, so pages reach no
        // interfaces registered under them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // chromeClient is first set here, so back handling and activity results rely on onCreate
        // having reached this point.
        chromeClient = new CustomChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // The bridge is exposed to pages as window.androidJs.
        webView.addJavascriptInterface(new JsBridge(this), "androidJs");
        webView.setWebViewClient(new CustomWebViewClient(this));
    }

    private void loadPage() {

        // On API 22 and lower, a URL ending in mp4 is wrapped in HTML from
        // WebViewUtils.buildVideoHtml and loaded as data. A .mp4 link on API 23, or a null URL,
        // goes straight to loadUrl.
        if (!TextUtils.isEmpty(pageUrl) && pageUrl.endsWith("mp4") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            String mp4html = WebViewUtils.buildVideoHtml(pageUrl);
            webView.loadData(mp4html, "text/html", "UTF-8");
        } else {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Mirrors the back key: leave full screen, else go back in history, else close.
     */
    private void onBackButtonClick(View view) {
        if (chromeClient.isCustomViewShowing()) {
            exitFullScreen();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closePage();
            }
        }
    }

    public void setPageTitle(String pageTitle) {
        titleView.setText(pageTitle);
    }

    @Override
    public void showFullScreenView() {
        fullScreenContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    private void injectJsCalls() {
        // Calls two page-defined functions, the second with a fixed text argument; they only run
        // if the page defines them.
        evaluateJs("javascript:javacalljs()");
        evaluateJs("javascript:javacalljswithargs('android传入到网页里的数据，有参')");

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Runs after every finished page, so click handlers are rebound on each navigation;
        // elements added later get none.
        injectImageClickJs();
        injectTextClickJs();
        injectJsCalls();
    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    /**
     * API 19 and up use evaluateJavascript with no result callback; older versions load the same
     * javascript: URL instead.
     */
    private void evaluateJs(String js) {
        //判断SDK版本是不是4.4或者大于4.4
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    /**
     * Sets onclick on every img present at this moment, each passing its src to
     * window.injectedObject.imageClick.
     */
    private void injectImageClickJs() {
        //使用Js注入的方式实现
        //调用显示图片
        String showImgJs = "javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<objs.length;i++)" +
                "{"
                + "objs[i].onclick=function()" +
                "{"
                + "window.injectedObject.imageClick(this.getAttribute(\"src\"));"
                +
                "}" +
                "}" +
                "})()";
        evaluateJs(showImgJs);
    }

    private void injectTextClickJs() {
        // Same pattern for li elements, passing their type and item_pk attributes to
        // window.injectedObject.textClick.
        String textClick = "javascript:(function(){" +
                "var objs =document.getElementsByTagName(\"li\");" +
                "for(var i=0;i<objs.length;i++)" +
                "{"
                + "objs[i].onclick=function()" +
                "{"
                + "window.injectedObject.textClick(this.getAttribute(\"type\"),this.getAttribute(\"item_pk\"));"
                +
                "}" +
                "}" +
                "})()";
        evaluateJs(textClick);
    }
}
