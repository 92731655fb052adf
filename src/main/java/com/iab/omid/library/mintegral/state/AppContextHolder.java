/*
 * Process-wide holder for the application Context. The single instance is built in the static
 * initializer, but only when DexBridge reports the SDK enabled. Otherwise getInstance returns
 * null, and callers must check for that before use.
 */
package com.iab.omid.library.mintegral.state;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AppContextHolder {
    private static AppContextHolder instance;
    private Context appContext;

    // The instance is only created while the SDK is enabled
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/mintegral/b/c;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            // Creation is timed between startMeasure and stopMeasure under the same label.
            stats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/mintegral/b/c;-><clinit>()V");
            createInstance();
            stats.stopMeasure("Lcom/iab/omid/library/mintegral/b/c;-><clinit>()V");
        }
    }

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return instance;
    }

    static void createInstance() {
        instance = new AppContextHolder();
    }

    public void setContext(Context context) {
        // Stores the application context rather than the one passed in, so the holder does not
        // keep an Activity alive. Passing null clears it.
        this.appContext = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return this.appContext;
    }
}
