package com.bribetra.sdk.mediation.applovin;

import com.bribetra.sdk.mediation.AdConfig3;

import org.json.JSONObject;

/**
 * One AppLovin placement: its zone ("zone_id"); none means the default zone.
 */
public final class AppLovinConfig implements AdConfig3 {

    final String zoneId;

    public AppLovinConfig(JSONObject json) {
        // Null when absent, never an empty string.
        this.zoneId = json.optString("zone_id", null);
    }
}
