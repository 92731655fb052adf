package com.jc.jinchanlib.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one key of a named preferences file. A null context reads the default and
 * writes nothing.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences get(Context context, String name) {
        // With MODE_PRIVATE, the file is readable only by this app.
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String name, String key, String defValue) {
        SharedPreferences sp = get(context, name);
        return sp == null ? defValue : sp.getString(key, defValue);
    }

    public static void putString(Context context, String name, String key, String value) {
        SharedPreferences sp = get(context, name);
        if (sp != null) {
            // apply updates memory at once and writes to disk in the background, so a read right
            // after sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public static int getInt(Context context, String name, String key, int defValue) {
        SharedPreferences sp = get(context, name);
        return sp == null ? defValue : sp.getInt(key, defValue);
    }

    public static void putInt(Context context, String name, String key, int value) {
        SharedPreferences sp = get(context, name);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    public static void putLong(Context context, String name, String key, long value) {
        SharedPreferences sp = get(context, name);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }
}
