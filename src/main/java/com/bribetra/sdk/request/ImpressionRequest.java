/*
 * Reports an ad impression: adds session, ad id, optional network consent and network data, bid
 * and finished flags, creation time and the Tracker index to BaseRequest's params. The result is
 * posted to the impression URL. Error status codes become exceptions.
 */
package com.bribetra.sdk.request;

import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.exception.network.HttpServerException;
import com.bribetra.sdk.model.ad.AdData;
import com.bribetra.sdk.model.consent.NetworkConsent;
import com.bribetra.sdk.model.consent.RequestContext;
import com.bribetra.sdk.util.ApiUrls;
import com.bribetra.sdk.util.TimeHelper;
import com.bribetra.sdk.util.tracking.Tracker;
import com.safedk.android.internal.partials.BribeTraNetworkBridge;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class ImpressionRequest extends BaseRequest {
    public AdData adObject;
    public NetworkConsent adNetworkInfo;
    /**
     * Captured once at construction and sent as "ct", unlike the base "t", which is stamped each
     * time the params are built.
     */
    private long createTime = TimeHelper.now().getTime();
    /**
     * While null, "b" is left out of the payload.
     */
    public Boolean bid = null;
    public boolean finished = false;
    public JSONObject networkData = null;
    public String sessionName = null;

    @Override
    public final JSONObject buildParams(RequestContext deviceRequestContext) throws JSONException {
        JSONObject p = super.buildParams(deviceRequestContext);
        p.put("n", this.sessionName);
        if (this.adObject != null) {
            p.put("i", this.adObject.id);
        }
        // The nested "nc" block is sent only when network consent is attached and the device-id
        // config enables it.
        if (this.adNetworkInfo != null && getDeviceIdInfo().includeNetworkConsent) {
            JSONObject network = new JSONObject();
            network.put("n", this.adNetworkInfo.networkName);
            // Sends either the state code "c" or the raw consent string "cs", never both; a null
            // string drops "cs" and leaves only the name.
            if (this.adNetworkInfo.consentState != null) {
                network.put("c", this.adNetworkInfo.consentState.code);
            } else {
                network.put("cs", this.adNetworkInfo.consentString);
            }
            p.put("nc", network);
        }
        if (this.networkData != null) {
            p.put("ndc", this.networkData);
        }
        p.put("b", this.bid);
        // "f" appears only once finished is true.
        if (this.finished) {
            p.put("f", this.finished);
        }
        p.put("ct", this.createTime);
        // The Tracker index is looked up by this request's ad type.
        p.put("pi", Tracker.getInstance().getIndex(this.adInfo));
        return p;
    }

    @Override
    protected final String getType() {
        return "Impression";
    }

    @Override
    protected final void sendRequest() throws HttpClientException, HttpServerException, IOException, JSONException {
        HttpURLConnection connection = null;
        try {
            connection = openConnection(ApiUrls.getImpressionUrl(), buildParams());
            int responseCode = BribeTraNetworkBridge.httpUrlConnectionGetResponseCode(connection);
            // Codes 400–499 raise a client exception and 500 or above a server exception; lower
            // codes complete normally.
            if (responseCode >= 400 && responseCode < 500) {
                throw new HttpClientException(responseCode);
            } else if (responseCode >= 500) {
                throw new HttpServerException("Server Error : " + responseCode);
            }
        } finally {
            if (connection != null) {
                BribeTraNetworkBridge.httpUrlConnectionDisconnect(connection);
            }
        }
    }
}
