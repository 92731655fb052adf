package com.fyber.inneractive.sdk.util;

import android.util.Log;

/**
 * The SDK's debug log, under the tag "Inneractive".
 */
public class IAlog {
    private static final String TAG = "Inneractive";

    private IAlog() {
    }

    public static void log(String message) {
        // Logs at debug level only.
        Log.d(TAG, message);
    }

    /**
     * The prefix that tells which object logs: its class's simple name and identity hash.
     */
    public static String prefix(Object object) {
        // identityHashCode tells instances apart even when hashCode is overridden, e.g.
        // "Size@1b6d3586: ".
        return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object)) + ": ";
    }
}
