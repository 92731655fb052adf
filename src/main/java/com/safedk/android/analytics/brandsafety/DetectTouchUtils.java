package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.utils.SdksMapping;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Touches on SDK views: a click an SDK opens within a moment of a touch on its view is the user's;
 * one without is a redirect.
 */
public class DetectTouchUtils {

    static final long TOUCH_TO_CLICK_MILLIS = 2000;
    private static final Map<String, Long> lastTouchTimes = new ConcurrentHashMap<>();

    public static void webViewOnTouch(View view, MotionEvent event) {
        // Only the lift of a finger (ACTION_UP) counts as a touch.
        if (event.getActionMasked() != MotionEvent.ACTION_UP) {
            return;
        }
        String sdkPackage = SdksMapping.getSdkPackageByClass(view.getClass().getName());
        if (sdkPackage != null) {
            // The time is kept per SDK, not per view, so a touch on any of the SDK's views counts.
            lastTouchTimes.put(sdkPackage, System.currentTimeMillis());
        }
    }

    static boolean isTouchedRecently(String sdkPackage) {
        Long touched = lastTouchTimes.get(sdkPackage);
        // A touch at time t covers a click up to t+2000 ms, inclusive. At t+2001 the click counts
        // as a redirect.
        return touched != null && System.currentTimeMillis() - touched <= TOUCH_TO_CLICK_MILLIS;
    }
}
