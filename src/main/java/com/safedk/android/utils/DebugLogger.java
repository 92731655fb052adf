package com.safedk.android.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** SafeDK's debug helpers: debug-only log lines and the seconds clock that events are stamped with. */
public class DebugLogger {

    public static void log(String tag, String message) {
        Logger.d(tag, message);
    }

    /** Milliseconds to the whole seconds SafeDK's events and sessions count in. */
    public static long b(long millis) {
        // Truncates, e.g. 1999 ms gives 1 s.
        return millis / 1000L;
    }

    /** Now, in the seconds that events are stamped with. */
    public static long getCurrentTime() {
        return b(System.currentTimeMillis());
    }

    public static JSONObject mapToJson(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // org.json leaves out a key whose value is null.
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
