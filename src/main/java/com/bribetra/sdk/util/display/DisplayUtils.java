package com.bribetra.sdk.util.display;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen metrics and dp/px conversions.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int pxToDp(Context context, int px) {
        // px / density, rounded: at density 1.5, 100 px gives 67 dp.
        return Math.round(px / getDisplayMetrics(context).density);
    }

    public static int dpToPx(Context context, float dp) {
        // At density 1.5, 10.5 dp gives 15.75, rounded to 16 px.
        return Math.round(dp * getDisplayMetrics(context).density);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // Taken from the current metrics, so width and height swap with the orientation.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
