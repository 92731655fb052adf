/*
 * Sends a "LiarNetworkReport" request carrying only the session name on top of BaseRequest's
 * params. It posts to its own report URL and maps 4xx and 5xx responses to client and server
 * exceptions.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.util.ApiUrls;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class LiarNetworkReportRequest extends BaseRequest {
    public String sessionName = null;

    @Override
    public final JSONObject buildParams(RequestContext deviceRequestContext) throws JSONException {
        JSONObject p = super.buildParams(deviceRequestContext);
        // A null session name drops "n", so the body then holds only the base fields.
        p.put("n", this.sessionName);
        return p;
    }

    @Override
    protected final String getType() {
        return "LiarNetworkReport";
    }

    @Override
    protected final void sendRequest() throws HttpClientException, HttpServerException, IOException, JSONException {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(ApiUrls.getLiarNetworkReportUrl(), buildParams());
            int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            // 400–499 throw HttpClientException, 500 or above throw HttpServerException, and
            // anything lower returns normally.
            if (responseCode >= 400 && responseCode < 500) {
                throw new HttpClientException(responseCode);
            } else if (responseCode >= 500) {
                throw new HttpServerException("Server Error : " + responseCode);
            }
        } finally {
            // Disconnects in finally so both success and thrown status errors release the
            // connection; it stays null if opening failed.
            if (connection != null) {
                BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
            }
        }
    }
}
