package com.torvanix.core.tracking;

import android.content.Context;
import android.util.Log;

import com.torvanix.core.common.SdkConstants;
import com.torvanix.core.common.SdkContext;
import com.torvanix.core.model.TrackingInfo;

/**
 * Records the ad's tracking events (4 show, 6 click, 8 video start, 9 video end, 13 show
 * called) to the log, when the app turned network logging on.
 */
public class AgentTracker {
    private static AgentTracker instance;

    /**
     * Created lazily under the class lock, so every thread gets the same instance.
     */
    public static synchronized AgentTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AgentTracker();
        }
        return instance;
    }

    /**
     * Nothing is logged unless network log debug is on. The type prints as its number, e.g. "track
     * 4 request[...]".
     */
    public void track(int type, TrackingInfo trackingInfo) {
        if (SdkContext.getInstance().isNetworkLogDebug()) {
            Log.i(SdkConstants.TAG, "track " + type + " " + trackingInfo);
        }
    }
}
