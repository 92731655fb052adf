package com.bribetra.sdk.mediation.tapjoy;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tapjoy's network config: the SDK key ("sdk_key", required).
 */
public final class TapjoyConfig implements AdConfig2 {

    final String sdkKey;

    public TapjoyConfig(JSONObject json) throws NetworkConfigReadException {
        try {
            // getString throws JSONException when "sdk_key" is absent, and a null json throws
            // NullPointerException; both become a config read error for Tapjoy.
            this.sdkKey = json.getString("sdk_key");
        } catch (JSONException | NullPointerException e) {
            throw new NetworkConfigReadException("Tapjoy", e);
        }
    }
}
