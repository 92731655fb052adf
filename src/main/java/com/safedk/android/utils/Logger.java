package com.safedk.android.utils;

import android.util.Log;

/**
 * SafeDK's log: every instrumented call logs through it. Debug lines are written only while the
 * debug switch is on; errors always are.
 */
public class Logger {

    private static final String DEFAULT_TAG = "SafeDK";
    /**
     * Starts on, so debug lines are written until setDebugMode(false). Volatile so a switch made
     * on one thread is seen by all.
     */
    private static volatile boolean debug = true;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    /** A line of the form "Tag|message" is logged under Tag. */
    public static void d(String line) {
        if (!debug || line == null) {
            return;
        }
        int bar = line.indexOf('|');
        // bar > 0 needs a non-empty tag: "Ads|loaded" logs "loaded" under Ads, while "|x" or a
        // line with no bar is logged whole under SafeDK.
        if (bar > 0) {
            Log.d(line.substring(0, bar), line.substring(bar + 1));
        } else {
            Log.d(DEFAULT_TAG, line);
        }
    }

    public static void d(String tag, String message) {
        if (debug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message, Throwable throwable) {
        if (debug) {
            Log.d(tag, String.valueOf(message), throwable);
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    /** Logs the calling thread's stack when debugging. */
    public static void printStackTrace() {
        if (debug) {
            Log.d(DEFAULT_TAG, Log.getStackTraceString(new Throwable("stack trace")));
        }
    }
}
