/*
 * Holds an application context in one shared instance, which is created only when the SDK is
 * enabled at class load, so a() may return null. a(Context) stores the application context of its
 * argument, or clears the field when given null instead of throwing. b() returns what was stored,
 * which is null before the first non-null call.
 */
package com.iab.omid.library.adcolony.b;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class c {
    private static c a;
    private Context b;

    // The shared instance is only created while the SDK is enabled in SafeDK.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/adcolony/b/c;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/adcolony/b/c;-><clinit>()V");
            safedkStaticInit();
            startTimeStats.stopMeasure("Lcom/iab/omid/library/adcolony/b/c;-><clinit>()V");
        }
    }

    private c() {

    }

    public static c a() {
        return a;
    }

    static void safedkStaticInit() {
        a = new c();
    }

    public void a(Context context) {
        if (context != null) {
            this.b = context.getApplicationContext();
        } else {
            this.b = null;
        }
    }

    public Context b() {
        return b;
    }
}
