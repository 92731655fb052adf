package com.bribetra.sdk.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The SDK server's endpoints. The host is a setting: system property "bribetra.api.host" (the
 * start points it at 127.0.0.1), and "bribetra.api.fallbackHost" for the host tried once the
 * first one fails.
 */
public final class ApiUrls {

    /**
     * Once set, it stays set for the rest of the process: the fallback is taken only once and
     * never left.
     */
    private static volatile boolean usingFallback = false;

    private ApiUrls() {
    }

    public static boolean hasFallback() {
        // False once the fallback is in use, so a caller switches at most once.
        return !usingFallback && System.getProperty("bribetra.api.fallbackHost") != null;
    }

    public static void switchToFallback() {
        usingFallback = true;
    }

    private static URL url(String path) throws MalformedURLException {
        String host = System.getProperty(usingFallback ? "bribetra.api.fallbackHost" : "bribetra.api.host", "http://127.0.0.1");
        return new URL(host + path);
    }

    public static URL getNextUrl() throws MalformedURLException {
        return url("/v2/next");
    }

    public static URL getClickUrl() throws MalformedURLException {
        return url("/v2/click");
    }

    public static URL getEventReportUrl() throws MalformedURLException {
        return url("/v2/event");
    }

    public static URL getFillRateReportUrl() throws MalformedURLException {
        return url("/v2/fillrate");
    }

    public static URL getImpressionUrl() throws MalformedURLException {
        return url("/v2/impression");
    }

    public static URL getLiarNetworkReportUrl() throws MalformedURLException {
        return url("/v2/liarnetwork");
    }

    public static URL getLoadingStatusReportUrl() throws MalformedURLException {
        return url("/v2/loadingstatus");
    }

    public static URL getPlayerErrorReportUrl() throws MalformedURLException {
        return url("/v2/playererror");
    }

    public static URL getAutoRedirectReportUrl() throws MalformedURLException {
        return url("/v2/autoredirect");
    }
}
