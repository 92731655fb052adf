package com.bribetra.sdk.util;

import android.util.Log;

import java.util.Locale;

/**
 * The SDK's log. Messages are format strings; a Throwable given as the last argument is logged
 * with its stack trace.
 */
public final class AdLog {

    private static final String TAG = "BribeTra";

    /**
     * No DEBUG level; debug() logs at Log.DEBUG directly.
     */
    public enum Level {
        DEFAULT(Log.INFO),
        WARNING(Log.WARN),
        ERROR(Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private AdLog() {
    }

    public static void log(Level level, String message) {
        Log.println(level.priority, TAG, String.valueOf(message));
    }

    public static void error(String format, Object... args) {
        print(Log.ERROR, format, args);
    }

    public static void info(String format, Object... args) {
        print(Log.INFO, format, args);
    }

    public static void debug(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    private static void print(int priority, String format, Object... args) {
        // Without args the format is not parsed, so a '%' in a plain message is printed as is. A
        // null format logs "null".
        String message = args.length == 0 ? String.valueOf(format) : String.format(Locale.US, String.valueOf(format), args);
        // The trailing Throwable is also passed to String.format, where it is ignored unless the
        // format has a spot for it. For example, ("%s failed", tag, e) prints the tag and then e's
        // stack trace.
        if (args.length > 0 && args[args.length - 1] instanceof Throwable) {
            message += '\n' + Log.getStackTraceString((Throwable) args[args.length - 1]);
        }
        Log.println(priority, TAG, message);
    }
}
