/*
 * Sends a plain GET to a caller-supplied tracking URL. The URL is read from the public url field
 * when sendRequest runs.
 */
package com.bribetra.sdk.tracking;

import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.request.RequestMode;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class TrackingReport extends RequestMode {
    public String url;

    public TrackingReport() {
        this.setMode(5);
    }

    @Override
    protected final String getType() {
        return "Tracking";
    }

    @Override
    protected final void sendRequest() throws HttpServerException, IOException {
        HttpURLConnection connection = null;
        try {
            // A malformed url makes the URL constructor throw MalformedURLException, which is an
            // IOException. In that case connection stays null and the finally block skips the
            // disconnect.
            connection = super.openConnection(new URL(this.url), "GET");

            int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            // Only server errors are raised here. 4xx responses are ignored and do not fail the
            // request.
            if (responseCode >= 500) {
                throw new HttpServerException("Server Error : " + responseCode);
            }
        } finally {
            if (connection != null) BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
        }
    }
}
