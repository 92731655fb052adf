package com.torvanix.core.common;

import android.util.Log;

import com.torvanix.config.AdUnitConfig;
import com.torvanix.core.model.TrackingInfo;

/**
 * Base of every network adapter: the source (unit group info) it loads and its tracking info.
 */
public abstract class BaseAdAdapter {
    private AdUnitConfig.AdapterSpec mUnitgroupInfo;
    private TrackingInfo trackingInfo;

    public AdUnitConfig.AdapterSpec getmUnitgroupInfo() {
        return mUnitgroupInfo;
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    /**
     * Both fields stay null until this is called; log() then prints the tracking info as "null".
     */
    public void setSource(AdUnitConfig.AdapterSpec unitgroupInfo, TrackingInfo trackingInfo) {
        this.mUnitgroupInfo = unitgroupInfo;
        this.trackingInfo = trackingInfo;
    }

    /**
     * One info line as "action status AdapterClass trackingInfo extra", for example "load time
     * MyAdapter request[...] 350 ms".
     */
    public void log(String action, String status, String extra) {
        Log.i(SdkConstants.TAG, action + " " + status + " " + getClass().getSimpleName() + " " + trackingInfo + " " + extra);
    }

    public abstract boolean isAdReady();

    public abstract void clean();
}
