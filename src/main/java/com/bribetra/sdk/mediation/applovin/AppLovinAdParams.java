package com.bribetra.sdk.mediation.applovin;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppLovin's network config: the SDK key ("sdk_key", required) and whether ads start muted.
 */
public final class AppLovinAdParams extends AdParams implements AdConfig2 {

    final String sdkKey;
    final boolean muted;

    public AppLovinAdParams(JSONObject json) throws NetworkConfigReadException {
        try {
            // A missing key or null json becomes a NetworkConfigReadException, so adParams is
            // never built without a key.
            this.sdkKey = json.getString("sdk_key");
        } catch (JSONException | NullPointerException e) {
            throw new NetworkConfigReadException("AppLovin", e);
        }
        // False when absent.
        this.muted = json.optBoolean("muted");
    }
}
