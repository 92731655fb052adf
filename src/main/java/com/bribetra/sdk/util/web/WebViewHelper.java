package com.bribetra.sdk.util.web;

import android.content.Context;
import android.webkit.WebSettings;

public final class WebViewHelper {

    private WebViewHelper() {
    }

    /**
     * The WebView's user agent, or the HTTP stack's where no WebView is installed.
     */
    public static String getUserAgent(Context context) {
        try {
            // Catches Throwable, so errors as well as exceptions fall back. http.agent may be
            // null, and then null is returned.
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            return System.getProperty("http.agent");
        }
    }
}
