package com.mintegral.msdk.base.common.net;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters, sent form-encoded.
 */
public final class RequestParams {
    /**
     * Insertion order is kept, so the encoded query lists parameters in the order they were added.
     */
    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * A report's parameters: the report itself and the app that sends it.
     */
    public static RequestParams forReport(String data, Context context) {
        return new RequestParams().add("data", data).add("package_name", context.getPackageName());
    }

    public RequestParams add(String key, String value) {
        // A repeated key replaces the earlier value but keeps its first position. A null value is
        // sent as an empty one.
        values.put(key, value == null ? "" : value);
        return this;
    }

    public String encode() {
        Uri.Builder b = new Uri.Builder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        // getEncodedQuery gives null when nothing was added, and the caller then gets an empty
        // string.
        String q = b.build().getEncodedQuery();
        return q == null ? "" : q;
    }
}
