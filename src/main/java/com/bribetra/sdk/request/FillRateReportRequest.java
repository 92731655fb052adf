/*
 * Sends a fill-rate report carrying the report code from fillRateInfo, plus an "f" flag when
 * hasFailed is true, to the fill-rate report URL. Status codes of 400 or above become exceptions,
 * and the connection is always disconnected.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.model.config.ReportConfig;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.util.ApiUrls;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class FillRateReportRequest extends BaseRequest {
    public ReportConfig fillRateInfo;
    private boolean hasFailed = false;

    @Override
    public final JSONObject buildParams(RequestContext deviceRequestContext) throws JSONException {
        JSONObject p = super.buildParams(deviceRequestContext);
        // fillRateInfo must be set before sending; if it is null, this line throws
        // NullPointerException while the params are built.
        p.put("rc", this.fillRateInfo.reportCode);
        // "f" is added only when true, so a false flag leaves the key out entirely.
        if (this.hasFailed) {
            p.put("f", this.hasFailed);
        }
        return p;
    }

    @Override
    protected final String getType() {
        return "FillRateReport";
    }

    @Override
    protected final void sendRequest() throws HttpClientException, HttpServerException, IOException, JSONException {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(ApiUrls.getFillRateReportUrl(), buildParams());
            int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            // 4xx throws HttpClientException and 5xx throws HttpServerException; lower codes
            // return without error.
            if (responseCode >= 400 && responseCode < 500) {
                throw new HttpClientException(responseCode);
            } else if (responseCode >= 500) {
                throw new HttpServerException("Server Error : " + responseCode);
            }
        } finally {
            // The connection is closed whether the status check passes or throws.
            if (connection != null) {
                BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
            }
        }
    }
}
