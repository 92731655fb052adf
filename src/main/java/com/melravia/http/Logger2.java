/*
 * Wraps android.util.Log with one flag per level, and each verbose, debug, info, warn or error
 * method writes only when its flag is set. The flags start true in their initializers, but the
 * static block runs after those initializers in textual order and sets every flag false, so each
 * level check fails as the class stands. The file and console flags are public and can be changed
 * by other code, but nothing here reads them.
 */
package com.melravia.http;

import android.util.Log;

public final class Logger2 {


    private static boolean verboseEnabled = true;
    private static boolean debugEnabled = true;
    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;
    public static boolean fileLogEnabled = false;
    public static boolean consoleLogEnabled = true;
    private static boolean traceEnabled = false;

    // All logging is switched off.
    static {
        verboseEnabled = false;
        debugEnabled = false;
        infoEnabled = false;
        warnEnabled = false;
        errorEnabled = false;
        fileLogEnabled = false;
        consoleLogEnabled = false;
        traceEnabled = false;
    }


    /**
     * Private so the class cannot be instantiated; all members are static.
     */
    private Logger2() {
    }

    private static void verbose(String tag, String msg) {
        if (verboseEnabled) {
            Log.v(tag, msg);
        }
    }

    private static void verbose(String tag, String msg, Throwable ex) {
        if (verboseEnabled) {
            Log.v(tag, msg, ex);
        }
    }

    private static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }

    private static void debug(String tag, String msg, Throwable ex) {
        if (debugEnabled) {
            Log.d(tag, msg, ex);
        }
    }

    private static void info(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    private static void info(String tag, String msg, Throwable ex) {
        if (infoEnabled) {
            Log.i(tag, msg, ex);
        }
    }

    private static void warn(String tag, String msg) {
        if (warnEnabled) {
            Log.w(tag, msg);
        }
    }

    private static void warn(String tag, String msg, Throwable ex) {
        if (warnEnabled) {
            Log.w(tag, msg, ex);
        }
    }

    /**
     * With no message, Log.w records only the tag and the throwable's stack trace.
     */
    private static void warn(String tag, Throwable ex) {
        if (warnEnabled) {
            Log.w(tag, ex);
        }
    }

    private static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Only the error flag decides whether anything is written; the trace flag check afterwards
     * returns either way.
     */
    private static void error(String tag, String msg, Throwable throwable) {
        if (errorEnabled) {
            Log.e(tag, msg, throwable);
        }
        if (!traceEnabled) {
            return;
        }
    }
}
