package com.jc.jinchanlib.common;

import android.content.Context;

/**
 * Finds the app's resources by name; 0 when there is none of that name.
 */
public class ResourceUtil {

    private static int getIdByName(Context context, String name, String type) {
        // Only the app's own package is searched. For example, getLayoutId(ctx, "main") finds
        // layout "main", or 0 if there is none.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdByName(context, name, "style");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, name, "drawable");
    }
}
