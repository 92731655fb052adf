package com.applovin.impl.a;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class h {

    public static String[] a = null;

    static {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/a/h;-><clinit>()V");
        // The array is filled only when the com.applovin SDK is enabled; otherwise a stays null.
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.applovin", "Lcom/applovin/impl/a/h;-><clinit>()V");
            safedk_h_clinit_963a3a00192eb6b83b0afd4887b059b6();
            instance.stopMeasure("Lcom/applovin/impl/a/h;-><clinit>()V");
        }
    }

    // video progress events
    static void safedk_h_clinit_963a3a00192eb6b83b0afd4887b059b6() {
        // Order runs from start through the quartiles to complete, with progress last.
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
