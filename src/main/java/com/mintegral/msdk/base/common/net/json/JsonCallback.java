package com.mintegral.msdk.base.common.net.json;

import com.mintegral.msdk.base.utils.MintegralLog;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public abstract class JsonCallback extends JsonEntityParser {

    /**
     * Called with the "data" object of a response whose status is 1 or 200
     */
    public abstract void onSuccess(JSONObject jsonObject);
    /**
     * Called with the response's "msg" or the message for a failed request's error code
     */
    public abstract void onError(String error);

    /**
     * Handles a parsed response: status 1 or 200 goes to onSuccess, any other to onError
     */
    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
        // Logs the whole response body at info level.
        MintegralLog.info(TAG3, "content = " + jsonObject);
        // optInt gives 0 when status is missing or not a number, so such responses go to onError.
        int status = jsonObject.optInt("status");
        if (status != 1 && status != 200) {
            onError(jsonObject.optString("msg"));
        } else {
            // optJSONObject gives null when data is missing or not an object, so onSuccess may
            // receive null.
            onSuccess(jsonObject.optJSONObject("data"));
        }
    }
    /**
     * Failure handler.  Passes the message for the error code to onError
     */
    @Override
    public final void onFailure(int errorCode) {
        MintegralLog.debug(TAG3, "errorCode = " + errorCode);
        // The code itself is only logged; onError receives just the message text for it.
        onError(getErrorMessage(errorCode));
    }

    private static String TAG3 = null;
    /**
     * Sets the log tag.
     */
    static void initFields() {
        TAG3 = JsonCallback.class.getSimpleName();
    }

    static {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/base/common/net/a/d;-><clinit>()V");
        // initFields runs only when the SDK is enabled; otherwise TAG3 stays null.
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/net/a/d;-><clinit>()V");
            initFields();
            instance.stopMeasure("Lcom/mintegral/msdk/base/common/net/a/d;-><clinit>()V");
        }
    }
}
