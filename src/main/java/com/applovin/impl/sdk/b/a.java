/*
 * Holds a static String setting, assigned at class load only when the SDK check passes, with
 * SafeDK timing that assignment.
 */
package com.applovin.impl.sdk.b;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class a<T> extends c<T> {
    public static c<String> a;

    // Static setup only runs, timed by SafeDK, when the AppLovin SDK is enabled
    static {
        Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/impl/sdk/b/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.applovin", "Lcom/applovin/impl/sdk/b/a;-><clinit>()V");
            // If isSDKEnabled returns false, this never runs and field a stays null.
            safedkStaticInit();
            instance.stopMeasure("Lcom/applovin/impl/sdk/b/a;-><clinit>()V");
        }
    }

    static void safedkStaticInit() {
        // Passes the key name and a comma-separated topic list to the static a.
        a = a("c_sticky_topics", "safedk_init,max_ad_events,test_mode_enabled,test_mode_networks,send_http_request");
    }

    protected a() {
        // Both arguments to the c constructor are null.
        super(null, null);
    }
}
