package com.torvanix.core.common;

public final class SdkConstants {
    /**
     * Log tag that every SDK log line here is written under.
     */
    public static final String TAG = "torvanix";
    /**
     * System property holding the base URL of the TorvaNix server (strategy and ad requests);
     * the start and the tests point it at the stand-in server on 127.0.0.1.
     */
    public static final String SERVER_URL_PROPERTY = "torvanix.server.url";

    private SdkConstants() {
    }
}
