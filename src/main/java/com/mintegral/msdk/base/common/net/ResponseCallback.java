package com.mintegral.msdk.base.common.net;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Receives one request's outcome from {@link CommonRequest}: onStart, then either the parsed body
 * through onResponse or an error code through onFailure, all on the main thread.
 */
public abstract class ResponseCallback<T> {
    /** No connection or no answer. */
    public static final int ERROR_NETWORK = -1;
    /** An answer that could not be read. */
    public static final int ERROR_PARSE = -2;

    /**
     * Called first. It does nothing unless a subclass overrides it.
     */
    public void onStart() {
    }

    public abstract Object parseResponse(HttpEntity entity) throws Exception;

    public abstract void onResponse(Object result);

    public abstract void onFailure(int errorCode);

    /**
     * Reads the whole body as UTF-8 text and throws when that text is not a JSON object.
     */
    protected JSONObject parseJson(HttpEntity entity) throws Exception {
        return new JSONObject(EntityUtils.toString(entity, "UTF-8"));
    }

    /**
     * The two negative codes are the constants above. Any other code is read as an HTTP status, so
     * 404 gives "http error 404".
     */
    public String getErrorMessage(int errorCode) {
        if (errorCode == ERROR_NETWORK) {
            return "network error";
        }
        return errorCode == ERROR_PARSE ? "response parse error" : "http error " + errorCode;
    }
}
