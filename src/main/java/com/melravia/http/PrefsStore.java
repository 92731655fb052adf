/*
 * Reads and writes single values in one private SharedPreferences file named by prefName, so every
 * call shares that file. Writes go through apply, which commits asynchronously. Getters turn
 * errors into the caller's default, but a null context gives a fixed value instead.
 */
package com.melravia.http;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    /**
     * Public and mutable, and read on every call rather than cached, so changing it redirects all
     * later reads and writes to another file.
     */
    public static String prefName = "sp_magich5module";

    public PrefsStore() {
    }

    /**
     * False only for a null context; true is returned even when the write threw, so the result
     * does not confirm that the value was stored.
     */
    public static boolean putLong(Context context, String key, long value) {
        if (context == null) {
            return false;
        } else {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
                editor.putLong(key, value);
                editor.apply();
            } catch (Throwable ignored) {
                ;
            }

            return true;
        }
    }

    public static boolean putString(Context context, String key, String value) {
        if (context == null) {
            return false;
        } else {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
                // String.valueOf turns a null value into the text "null", so null is stored as
                // that text rather than as an absent entry.
                editor.putString(key, String.valueOf(value));
                editor.apply();
            } catch (Throwable ignored) {
                ;
            }

            return true;
        }
    }

    private static boolean putInt(Context context, String key, int value) {
        if (context == null) {
            return false;
        } else {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
                editor.putInt(key, value);
                editor.apply();
            } catch (Throwable ignored) {
                ;
            }

            return true;
        }
    }

    /**
     * A null context returns 0L, not defaultValue. A null defaultValue makes the unboxing throw,
     * and the catch then returns that null.
     */
    public static Long getLong(Context context, String key, Long defaultValue) {
        if (context == null) {
            return 0L;
        } else {
            try {
                SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                return settings.getLong(key, defaultValue.longValue());
            } catch (Throwable e) {
                return defaultValue;
            }
        }
    }

    /**
     * A null context gives 0 whatever defaultValue is.
     */
    private static int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return 0;
        } else {
            try {
                SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                return settings.getInt(key, defaultValue);
            } catch (Throwable e) {
                return defaultValue;
            }
        }
    }

    /**
     * A null context returns null, not defaultValue; a key holding a non-string value makes
     * getString throw ClassCastException, which the catch turns into defaultValue.
     */
    public static String getString(Context context, String key, String defaultValue) {
        if (context == null) {
            return null;
        } else {
            try {
                SharedPreferences settings = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                return settings.getString(key, defaultValue);
            } catch (Throwable e) {
                return defaultValue;
            }
        }
    }
}
