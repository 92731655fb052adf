package com.safedk.android.analytics.events;

import com.safedk.android.analytics.StatsCollector;

import org.json.JSONObject;

/** An ANR's report; ANRs with the same hash aggregate. */
public class ANREvent extends CaughtCrashEvent {

    private static final long serialVersionUID = 1L;
    private final String hash;

    public ANREvent(String sdkPackage, JSONObject report, String hash) {
        // Aggregates by the given hash, not by the stack trace that CaughtCrashEvent keys on.
        super(sdkPackage, StatsCollector.EventType.ANR, report);
        this.hash = hash;
    }

    @Override
    protected String getKey() {
        return hash;
    }
}
