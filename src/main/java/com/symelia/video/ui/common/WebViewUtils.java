/*
 * Static helpers with no state. One decides whether a URL should leave the WebView for another
 * app, and the other wraps a video address in a minimal HTML page.
 */
package com.symelia.video.ui.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for {@link WebViewActivity}.
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    /**
     * Links that are not http(s) (tel:, mailto:, app schemes) are opened by the system; returns
     * true when the WebView must not load the url itself.
     */
    public static boolean handleExternalUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // With no app for the scheme, the failure is only logged and true is still returned,
            // so the WebView neither loads the link nor shows an error.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * A page that plays an mp4 address in an HTML5 video element filling the width.
     */
    public static String buildVideoHtml(String videoUrl) {
        // videoUrl is placed verbatim between the src quotes. The zero margin and black body put
        // the video edge to edge on black.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head>"
                + "<body style=\"margin:0;background:#000\">"
                + "<video src=\"" + videoUrl + "\" controls autoplay style=\"width:100%;height:auto\"></video>"
                + "</body></html>";
    }
}
