/*
 * Exception that carries extra detail lines alongside its message. Reporting logs the message and
 * then each detail through AdLog at one level, and the public entry points do nothing unless
 * DexBridge reports the SDK as enabled.
 */
package com.bribetra.sdk.exception;

import com.bribetra.sdk.util.AdLog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class AdException extends Exception {

    /**
     * Never null; the constructors copy the caller's entries in, so later changes to the caller's
     * list do not affect this exception.
     */
    private List<String> details = new ArrayList<>();

    public AdException(String message) {
        this(message, (List<String>) null);
    }

    public AdException(String message, Throwable cause) {
        this(message, (List<String>) null, cause);
    }

    public AdException(String message, List<String> details) {
        this(message, details, null);
    }

    public AdException(String message, List<String> details, Throwable cause) {
        super(message, cause);
        // Null details leave the list empty, so reporting logs the message alone.
        if (details != null) {
            this.details.addAll(details);
        }
    }

    /**
     * Chain: reportDefault, then doReportDefault, then reportTo(DEFAULT), then doReportTo, with
     * gating and timing at each public step.
     */
    public void reportDefault() {
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/d/a;->a()V");
        if (!DexBridge.isSDKEnabled("com.bribetra")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/d/a;->a()V");
        doReportDefault();
        instance.stopMeasure("Lcom/bribetra/sdk/d/a;->a()V");
    }

    public final void reportTo(AdLog.Level level) {
        Logger.d("BribeTra|SafeDK: Execution> Lcom/bribetra/sdk/d/a;->a(Lcom/bribetra/sdk/util/a$a;)V");
        if (!DexBridge.isSDKEnabled("com.bribetra")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/d/a;->a(Lcom/bribetra/sdk/util/a$a;)V");
        doReportTo(level);
        instance.stopMeasure("Lcom/bribetra/sdk/d/a;->a(Lcom/bribetra/sdk/util/a$a;)V");
    }

    public void doReportDefault() {
        this.reportTo(AdLog.Level.DEFAULT);
    }

    /**
     * Logs the message first, then each detail in insertion order, one AdLog call per line at the
     * same level.
     */
    public void doReportTo(AdLog.Level level) {
        AdLog.log(level, getMessage());
        for (String stringRes : this.details) {
            AdLog.log(level, stringRes);
        }
    }
}
