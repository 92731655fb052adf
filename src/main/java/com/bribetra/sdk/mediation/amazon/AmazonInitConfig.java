package com.bribetra.sdk.mediation.amazon;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Amazon's network config: the app key ("app_key", required).
 */
public final class AmazonInitConfig implements AdConfig2 {

    final String appKey;

    public AmazonInitConfig(JSONObject json) throws NetworkConfigReadException {
        try {
            // A missing key throws JSONException and a null json a NullPointerException; both
            // become a NetworkConfigReadException naming Amazon.
            this.appKey = json.getString("app_key");
        } catch (JSONException | NullPointerException e) {
            throw new NetworkConfigReadException("Amazon", e);
        }
    }
}
