/*
 * Base for JSON requests that time themselves and report failures. onStart stamps startTime.
 * reportDuration builds an EventReporter for url with the elapsed milliseconds as its content, and
 * reportError puts a status on that same reporter and saves it. reportError has no effect until
 * reportDuration has run, since entity starts out null.
 */
package com.mintegral.msdk.base.common.net.json;

import com.mintegral.msdk.base.common.event.report.EventReporter;
import com.mintegral.msdk.base.entity.ReportData;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class TimedJsonRequest extends JsonEntityParser {
    /**
     * Read only when reportDuration runs, so it must be set before that call.
     */
    public String url = "";
    private EventReporter entity = null;
    /**
     * Stays 0 until onStart runs, in which case reportDuration reports endTime itself as the
     * duration.
     */
    private long startTime;

    private static String TAG2 = null;
    /**
     * Sets the log tag.
     */
    static void initFields() {
        TAG2 = TimedJsonRequest.class.getSimpleName();
    }
    /**
     * Calls {@link JsonEntityParser#onStart()} then sets startTime, equal to current time in milliseconds
     */
    @Override
    public final void onStart() {
        super.onStart();
        this.startTime = System.currentTimeMillis();
    }

    public final void reportDuration(long endTime) {
        ReportData data = new ReportData();
        // Each call replaces the previous reporter, so reportError acts on the most recent one.
        this.entity = new EventReporter(data);
        this.entity.setUrl(this.url);
        this.entity.start();
        this.entity.finish();
        // The content is the difference as a decimal string; a start of 1000 and an end of 1250
        // give "250".
        this.entity.setContent(endTime - this.startTime + "");
    }

    public final void reportError(int errorCode) {
        if (this.entity != null) {
            this.entity.setStatus(errorCode);
            this.entity.save();
        }

    }

    static {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/common/net/a/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/net/a/a;-><clinit>()V");
            initFields();
            instance.stopMeasure("Lcom/mintegral/msdk/base/common/net/a/a;-><clinit>()V");
        }
    }
}
