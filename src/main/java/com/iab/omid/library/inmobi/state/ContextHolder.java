/*
 * Keeps a single process-wide Context that the static initializer creates and getInstance hands
 * out. setContext stores the application context rather than the one passed in, and getContext
 * returns whatever was last stored, which is null before any call.
 */
package com.iab.omid.library.inmobi.state;

import android.content.Context;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class ContextHolder {

    private static ContextHolder instance;
    private Context context;

    // The instance is only created when SafeDK reports the SDK as enabled.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/inmobi/b/c;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/inmobi/b/c;-><clinit>()V");
            createInstance();
            startTimeStats.stopMeasure("Lcom/iab/omid/library/inmobi/b/c;-><clinit>()V");
        }
    }

    private ContextHolder() {
    }

    /**
     * Returns null when the static initializer skipped createInstance, so callers must not assume
     * an instance exists.
     */
    public static ContextHolder getInstance() {
        return instance;
    }

    static void createInstance() {
        instance = new ContextHolder();
    }

    public void setContext(Context context) {
        // A null argument clears the stored context instead of throwing.
        this.context = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return context;
    }

}
