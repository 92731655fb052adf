package com.safedk.android.analytics.events.base;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.utils.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One stats event of an SDK. Events with the same full name, made under the same app op code,
 * aggregate into one that counts them. Ordered oldest first.
 */
public abstract class StatsEvent implements Serializable, Comparable<StatsEvent> {

    private static final long serialVersionUID = 1L;

    protected final String sdkPackage;
    private final StatsCollector.EventType eventType;
    private final long timestamp;
    private final int opCode;
    /**
     * Starts at 1 for this one occurrence. Aggregation adds to it, e.g. 1 + 3 gives 4.
     */
    private int count = 1;

    protected StatsEvent(String sdkPackage, StatsCollector.EventType eventType, long timestamp) {
        this.sdkPackage = sdkPackage;
        this.eventType = eventType;
        this.timestamp = timestamp;
        // Read once at creation, so an event keeps the op code it was made under, even if the
        // app's op code changes later.
        this.opCode = SafeDK.getAppOpCode();
    }

    protected StatsEvent(String sdkPackage, StatsCollector.EventType eventType) {
        this(sdkPackage, eventType, DebugLogger.getCurrentTime());
    }

    public StatsCollector.EventType getEventType() {
        return eventType;
    }

    /** Seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public int getOpCode() {
        return opCode;
    }

    /** What makes two events the same for aggregation: type, SDK and the event's own key. */
    public String getFullName() {
        // The type, the package and the key, joined by "|".
        return eventType + "|" + sdkPackage + "|" + getKey();
    }

    protected abstract String getKey();

    /**
     * Adds only the count; this event's timestamp and other fields stay. Pass only events with the
     * same full name.
     */
    public void aggregate(StatsEvent other) {
        count += other.count;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", eventType.name());
        json.put("sdk", sdkPackage);
        json.put("timestamp", timestamp);
        json.put("count", count);
        return json;
    }

    @Override
    public int compareTo(StatsEvent other) {
        return Long.compare(timestamp, other.timestamp);
    }
}
