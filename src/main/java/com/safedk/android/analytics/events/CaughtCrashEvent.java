package com.safedk.android.analytics.events;

import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.events.base.StatsEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** A caught exception's crash report; the same stack trace aggregates. */
public class CaughtCrashEvent extends StatsEvent {

    private static final long serialVersionUID = 1L;
    private final String report;

    public CaughtCrashEvent(String sdkPackage, JSONObject report) {
        this(sdkPackage, StatsCollector.EventType.CaughtException, report);
    }

    protected CaughtCrashEvent(String sdkPackage, StatsCollector.EventType eventType, JSONObject report) {
        super(sdkPackage, eventType);
        // Kept as a string because org.json's JSONObject is not Serializable. It is parsed again
        // in getKey and toJson.
        this.report = report.toString();
    }

    @Override
    protected String getKey() {
        // The same stack trace gives the same key: the hex of its hashCode. All reports without
        // STACK_TRACE share one key.
        try {
            return Integer.toHexString(new JSONObject(report).optString("STACK_TRACE").hashCode());
        } catch (JSONException e) {
            // An unparseable report keys on the hash of its whole text instead.
            return Integer.toHexString(report.hashCode());
        }
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson().put("report", new JSONObject(report));
    }
}
