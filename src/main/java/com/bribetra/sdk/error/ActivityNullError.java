/*
 * Error raised when an activity argument is null, carrying the code ACTIVITY_PARAMETER_IS_NULL and
 * a message that begins with the caller-supplied name. getType wraps doGetType in DexBridge gating
 * and StartTimeStats timing.
 */
package com.bribetra.sdk.error;

import com.bribetra.sdk.util.AdLog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ActivityNullError extends SdkError {
    public ActivityNullError(String activity) {
        super("ACTIVITY_PARAMETER_IS_NULL", activity + " activity parameter is null.");
    }

    @Override
    public final AdLog.Level getType() {
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/d/a/a;->b()Lcom/bribetra/sdk/util/a$a;");
        // When the SDK is disabled, an empty object from DexBridge is returned in place of the
        // DEFAULT level.
        if (!DexBridge.isSDKEnabled("com.bribetra")) {
            return (AdLog.Level) DexBridge.generateEmptyObject("Lcom/bribetra/sdk/util/a$a;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/d/a/a;->b()Lcom/bribetra/sdk/util/a$a;");
        AdLog.Level level = doGetType();
        instance.stopMeasure("Lcom/bribetra/sdk/d/a/a;->b()Lcom/bribetra/sdk/util/a$a;");
        return level;
    }

    /**
     * Holds the actual result; getType only adds gating and timing around it.
     */
    public AdLog.Level doGetType() {
        return AdLog.Level.DEFAULT;
    }
}
