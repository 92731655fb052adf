/*
 * Singleton that holds the application context for the library. a(Context) stores the application
 * context of its argument, and b() returns it, which is null until set. When DexBridge reports the
 * library disabled, the instance is not created and a() returns null.
 */
package com.iab.omid.library.oath.b;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class c {
    private static c a;
    private Context b;

    // The singleton is only created when the SDK is enabled.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/oath/b/c;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/oath/b/c;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/iab/omid/library/oath/b/c;-><clinit>()V");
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

    public void a(Context context2) {
        // A null argument clears the stored context instead of throwing.
        this.b = context2 != null ? context2.getApplicationContext() : null;
    }

    public Context b() {
        return this.b;
    }
}
