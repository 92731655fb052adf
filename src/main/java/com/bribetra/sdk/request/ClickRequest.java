/*
 * Reports a click: adds the session name and ad id to BaseRequest's params, posts them to the
 * click URL, and maps error status codes to HttpClientException or HttpServerException.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.model.ad.AdData;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.util.ApiUrls;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClickRequest extends BaseRequest {
    public AdData adObject;
    public String sessionName;

    @Override
    public final JSONObject buildParams(RequestContext deviceRequestContext) throws JSONException {
        JSONObject p = super.buildParams(deviceRequestContext);
        // Put even when null, in which case org.json drops the key.
        p.put("n", this.sessionName);
        if (this.adObject != null) {
            // The ad id goes in only when an ad object is attached.
            p.put("i", this.adObject.id);
        }
        return p;
    }

    @Override
    protected final String getType() {
        return "Click";
    }

    @Override
    protected final void sendRequest() throws HttpClientException, HttpServerException, IOException, JSONException {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(ApiUrls.getClickUrl(), buildParams());
            int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            // 400–499 throw a client exception and 500 or above a server exception; any code below
            // 400, such as 200 or 302, returns normally.
            if (responseCode >= 400 && responseCode < 500) {
                throw new HttpClientException(responseCode);
            } else if (responseCode >= 500) {
                throw new HttpServerException("Server Error : " + responseCode);
            }
        } finally {
            // The connection is null when openConnection threw, so only an opened connection is
            // disconnected.
            if (connection != null) {
                BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
            }
        }
    }
}
