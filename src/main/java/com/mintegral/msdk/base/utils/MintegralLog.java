package com.mintegral.msdk.base.utils;

import android.util.Log;

/**
 * The SDK's log. a, c and d are the short forms that older callers use.
 */
public final class MintegralLog {
    private MintegralLog() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf makes a null tag or message print as "null".
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void logException(String tag, Throwable t) {
        // A throwable without a message is logged with "null" as its text.
        error(tag, t.getMessage(), t);
    }

    /**
     * a logs at info, c logs at error with the throwable, and d logs at debug.
     */
    public static void a(String tag, String msg) {
        info(tag, msg);
    }

    public static void c(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }
}
