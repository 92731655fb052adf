/*
 * Turns an HTTP response entity into a JSONObject for ResponseCallback subclasses. parseResponse
 * is final and hands the entity to parseEntity. parseEntity calls the inherited parseJson, logs
 * any JSONException and returns null in its place. The log tag is set in the static initializer
 * only when DexBridge reports the SDK enabled; otherwise TAG stays null.
 */
package com.mintegral.msdk.base.common.net.json;

import com.mintegral.msdk.base.common.net.ResponseCallback;
import com.mintegral.msdk.base.utils.MintegralLog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonEntityParser extends ResponseCallback<JSONObject> {

    private static String TAG = null;

    /**
     * Parses the entity as JSON; see {@link #parseEntity(HttpEntity)}.
     */
    @Override
    public final Object parseResponse(HttpEntity httpEntity) throws Exception {
        return parseEntity(httpEntity);
    }
    /**
     * Sets the log tag.
     */
    static void initFields() {

        TAG = JsonEntityParser.class.getSimpleName();
    }
    /**
     * Parses HttpEntity and returns it as a JSONObject, or null when it is not valid JSON.
     */
    private JSONObject parseEntity(HttpEntity entity) throws Exception {
        try {
            // Only JSONException is caught here, so any other exception from parseJson reaches the
            // caller of parseResponse.
            return parseJson(entity);
        } catch (JSONException e) {
            MintegralLog.logException(TAG, e);
        }

        // Callers of parseResponse get null for a body that fails to parse and must handle that
        // case.
        return null;
    }

    static {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/common/net/a/c;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/net/a/c;-><clinit>()V");
            initFields();
            instance.stopMeasure("Lcom/mintegral/msdk/base/common/net/a/c;-><clinit>()V");
        }
    }
}
