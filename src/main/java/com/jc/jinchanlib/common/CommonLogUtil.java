package com.jc.jinchanlib.common;

import android.util.Log;

import com.jc.jinchanlib.SDKContext;

/**
 * SDK log. Debug and info lines are written while the strategy's log level is 1 or more; errors
 * always.
 */
public class CommonLogUtil {
    private static final String TAG = "jcExtlog>";

    private static boolean isOn() {
        // The level is read on every call, so a new level from the strategy applies at once.
        return SDKContext.getInstance().getLogLevel() > 0;
    }

    public static void d(String tag, String msg) {
        if (isOn()) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (isOn()) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        // Warnings, like errors, are written whatever the log level is.
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so the line is still written.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
