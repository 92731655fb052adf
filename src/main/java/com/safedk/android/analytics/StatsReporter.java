package com.safedk.android.analytics;

import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.http.HttpConnection;
import com.safedk.android.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Set;

/** Posts batches of stats events to SafeDK's report server; the pending events clear once it takes them. */
public class StatsReporter {

    private static final String TAG = "StatsReporter";
    private static final String EVENTS_PATH = "/api/v1/reports/events";

    private final String baseUrl;
    private final Set<StatsEvent> pendingEvents;

    /**
     * The pending set is shared with the collector's sender and cleared here only after a 2xx
     * response.
     */
    public StatsReporter(String baseUrl, Set<StatsEvent> pendingEvents) {
        this.baseUrl = baseUrl;
        this.pendingEvents = pendingEvents;
    }

    /**
     * An event whose JSON fails is logged and left out, and the others are still sent.
     */
    public JSONArray toJsonArray(Set<StatsEvent> events) {
        JSONArray array = new JSONArray();
        for (StatsEvent event : events) {
            try {
                array.put(event.toJson());
            } catch (JSONException e) {
                Logger.e(TAG, "event left out", e);
            }
        }
        return array;
    }

    /**
     * An empty array is still posted, as "[]".
     */
    public void sendEvents(JSONArray events) {
        try {
            String body = events.toString();
            HttpConnection connection = new HttpConnection(new URL(baseUrl + EVENTS_PATH).openConnection());
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setDoOutput(true);
            // The writer's encoding matches the charset declared in the Content-Type header.
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            writer.write(body);
            // Closing the writer finishes the body before the response code is read.
            writer.close();
            int responseCode = connection.getResponseCode();
            connection.disconnect();
            // Any status outside 200 to 299 keeps the pending events for a later send.
            if (responseCode >= 200 && responseCode < 300) {
                pendingEvents.clear();
                Logger.d(TAG, "sent " + events.length() + " events");
            } else {
                Logger.d(TAG, "events not taken: " + responseCode);
            }
        } catch (Exception e) {
            Logger.e(TAG, "failed to send events", e);
        }
    }
}
