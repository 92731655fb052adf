/*
 * Builds and submits an ANR report for the SDK blamed for an ANR. reportAnr turns the two captured
 * stack-trace arrays into exceptions so the BaseReporter helpers can format them, and lets
 * buildReport produce the common report fields. It then adds the earlier trace, the foreground
 * activity and any creative data for the blamed SDK package, and hands an ANREvent to the shared
 * StatsCollector. Any failure on the way is logged and passed to CrashReporter, so the caller
 * never sees an exception.
 */
package com.safedk.android.analytics.anr;

import android.app.Activity;
import android.content.Context;

import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.brandsafety.CreativeInfo;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.analytics.events.ANREvent;
import com.safedk.android.internal.ActivityTracker;
import com.safedk.android.utils.DebugLogger;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public class ANRReporter extends BaseReporter {

    private static final String TAG = "ANRReporter";

    private static final String KEY_BEFORE_STACK_TRACE = "BEFORE_STACK_TRACE";
    private static final String KEY_FOREGROUND_ACTIVITY = "FOREGROUND_ACTIVITY";

    public ANRReporter(Context context) {
        super(context);
    }

    /**
     * The trace taken after the ANR check becomes the report's main STACK_TRACE, and the one taken
     * before it goes under BEFORE_STACK_TRACE; hash is passed unchanged to the ANREvent.
     */
    public void reportAnr(CrashCause anrCause, StackTraceElement[] beforeAnrStackTrace, StackTraceElement[] afterAnrStackTrace,
                          String hash) {
        try {
            // A no-argument Exception has a null message, so buildReport's formatStackTrace call
            // writes no preamble line above this trace.
            Exception afterAnrCheckException = new Exception();
            afterAnrCheckException.setStackTrace(afterAnrStackTrace);

            Exception beforeAnrCheckException = new Exception();
            beforeAnrCheckException.setStackTrace(beforeAnrStackTrace);

            Logger.d(TAG, "ANR cause = " + anrCause.getSdkPackage());
            Logger.d(TAG, "ANR stack trace", afterAnrCheckException);

            JSONObject report = buildReport(afterAnrCheckException, anrCause);
            report.put(KEY_BEFORE_STACK_TRACE, formatStackTrace("before ANR check stack trace", beforeAnrCheckException));

            // The activity is read at report time, so it shows what was on screen when the report
            // was built, not when the before trace was taken.
            Activity foregroundActivity = ActivityTracker.getInstance().getForegroundActivity();
            if(foregroundActivity != null){
                report.put(KEY_FOREGROUND_ACTIVITY, foregroundActivity.getClass().getName());
            }

            // Creative data is looked up by the same SDK package that the report blames, and both
            // keys are left out when none is known.
            CreativeInfo creativeInfo = CreativeInfoManager.getCreativeInfo(anrCause.getSdkPackage());
            if (creativeInfo != null) {
                DebugLogger.log(TAG, "buildReport " + creativeInfo);
                report.put(KEY_PREFETCH_CREATIVE_INFOS, creativeInfo.getPrefetchCreativeInfos());
                report.put(KEY_LOADED_URLS, creativeInfo.getLoadedUrls());
            }

            ANREvent anrEvent = new ANREvent(anrCause.getSdkPackage(), report, hash);
            StatsCollector.getInstance().reportEvent(anrEvent);
        } catch (Throwable e) {
            Logger.d(TAG, "unable to report ANR", e);
            new CrashReporter().reportCaughtException(e);
        }
    }
}
