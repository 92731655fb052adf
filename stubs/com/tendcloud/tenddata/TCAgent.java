// Stand-in for TalkingData's analytics agent (not served by Maven Central); each call is logged.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    public static boolean LOG_ON = true;
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init key[" + appKey + "] channel[" + channel + "]");
    }

    /**
     * Ignored here; TalkingData would report uncaught exceptions.
     */
    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }
}
