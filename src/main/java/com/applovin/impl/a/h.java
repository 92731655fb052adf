/*
 * Holds the six video progress event names, from start through the quartiles to complete and
 * progress, in the static array a. The static initializer fills it only when DexBridge reports the
 * "com.applovin" SDK as enabled, and times that fill with StartTimeStats.
 */
package com.applovin.impl.a;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class h {

    /**
     * Stays null when the SDK check fails, so readers must handle null.
     */
    public static String[] a = null;

    static {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/a/h;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.applovin", "Lcom/applovin/impl/a/h;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/applovin/impl/a/h;-><clinit>()V");
        }
    }

    // video progress events
    static void safedkStaticInit() {
        a = new String[] {
            "start",
            "firstQuartile",
            "midpoint",
            "thirdQuartile",
            "complete",
            "progress"
        };
    }
}
