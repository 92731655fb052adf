/*
 * Reports an SDK event or error: adds the optional message, error code, ad id, placement name and
 * reason to BaseRequest's params, then posts them to the event report URL. 4xx and 5xx responses
 * become exceptions. Its own failures are not passed to error reporting.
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

public final class EventReportRequest extends BaseRequest {
    public AdData adObject;
    public String errorCode;
    public String errorMessage;
    public String placementName;
    public String reason;

    @Override
    public final JSONObject buildParams(RequestContext deviceRequestContext) throws JSONException {
        JSONObject p = super.buildParams(deviceRequestContext);
        if (this.errorMessage != null) {
            // The message is added only when it is set.
            p.put("e", this.errorMessage);
        }
        // "erc" is always put, so a null code drops the key rather than sending null.
        p.put("erc", this.errorCode);
        if (this.adObject != null) {
            p.put("i", this.adObject.id);
        }
        if (this.placementName != null) {
            p.put("n", this.placementName);
        }
        // An empty reason is treated like a null one, so "r" is left out rather than sent as "".
        if (this.reason != null && this.reason.length() != 0) {
            p.put("r", this.reason);
        }
        return p;
    }

    // Failures of event reports are not reported themselves
    @Override
    protected final void reportError(Throwable e) {
    }

    @Override
    protected final String getType() {
        return "EventReport";
    }

    @Override
    protected final void sendRequest() throws HttpClientException, HttpServerException, IOException, JSONException {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(ApiUrls.getEventReportUrl(), buildParams());
            int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            // Only 400–499 map to a client exception, and 500 or above to a server exception;
            // anything below 400 counts as success.
            if (responseCode >= 400 && responseCode < 500) {
                throw new HttpClientException(responseCode);
            } else if (responseCode >= 500) {
                throw new HttpServerException("Server Error : " + responseCode);
            }
        } finally {
            // Disconnects in finally, so a thrown status exception still releases the connection.
            if (connection != null) {
                BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
            }
        }
    }
}
