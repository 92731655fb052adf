package com.mintegral.msdk.base.common.net.json;

import com.mintegral.msdk.base.common.net.ResponseCallback;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Hands the body on as text.
 */
public abstract class StringResponseHandler extends ResponseCallback<String> {
    @Override
    public Object parseResponse(HttpEntity entity) throws Exception {
        // The body stays a UTF-8 string, which onResponse(Object) then casts back.
        return EntityUtils.toString(entity, "UTF-8");
    }

    @Override
    public void onResponse(Object result) {
        // The cast holds because parseResponse here returns a String.
        onResponse((String) result);
    }

    @Override
    public void onFailure(int errorCode) {
        // Subclasses receive failures as onError, with the same code.
        onError(errorCode);
    }

    public abstract void onResponse(String result);

    public abstract void onError(int status);

    public abstract void onSuccess(String result);
}
