package com.obsadex.report;

import org.json.JSONObject;

/**
 * The values of one download report; toString gives them as JSON, or "" when none were put.
 */
public final class ReportParams {
    private final JSONObject values = new JSONObject();

    public ReportParams put(String key, Object value) {
        // JSONObject.put throws on a null key or a NaN or infinite number. That value is then
        // skipped, and chaining goes on.
        try {
            values.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public String toString() {
        // With no values this gives "", not "{}".
        return values.length() == 0 ? "" : values.toString();
    }
}
