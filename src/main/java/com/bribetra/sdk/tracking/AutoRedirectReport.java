/*
 * Reports an ad that redirected automatically to the auto-redirect report endpoint. The caller
 * fills the public fields, and then sendRequest opens a connection with the parameters from
 * buildParams. It throws HttpClientException on 4xx and HttpServerException on 5xx responses.
 * Codes below 400 pass silently. The connection is disconnected in the finally block even when an
 * exception is thrown.
 */
package com.bribetra.sdk.tracking;

import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.model.ad.AdData;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.request.BaseRequest;
import com.bribetra.sdk.util.ApiUrls;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class AutoRedirectReport extends BaseRequest {

    public String redirectUrl;
    public Long timeBeforeRedirect;
    public AdData ad;
    public Long timeSinceAdLoad;

    @Override
    protected final String getType() {
        return "AutoRedirectReport";
    }

    @Override
    protected final void sendRequest() throws HttpClientException, HttpServerException, IOException, JSONException {
        HttpURLConnection connection = null;
        try {
            connection = super.openConnection(ApiUrls.getAutoRedirectReportUrl(), this.buildParams());

            int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            if (responseCode >= 400 && responseCode < 500) {
                throw new HttpClientException(responseCode);
            } else if (responseCode >= 500) {
                throw new HttpServerException("Server Error : " + responseCode);
            }
        } finally {
            if (connection != null) BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
        }
    }

    @Override
    public final JSONObject buildParams(RequestContext requestContext) throws JSONException {
        // ad must be set before this runs, because its id and code are read directly.
        JSONObject result = super.buildParams(requestContext);

        result.put("i", this.ad.id);
        result.put("c", this.ad.code);
        // With org.json, putting a null value removes the key. So a null redirectUrl or
        // timeSinceAdLoad leaves "tu" or "tsal" out of the payload rather than sending null.
        result.put("tu", this.redirectUrl);
        result.put("tsal", this.timeSinceAdLoad);
        if ( this.timeBeforeRedirect != null ) {
            result.put("tbrc", this.timeBeforeRedirect);
        }

        return result;
    }

}
