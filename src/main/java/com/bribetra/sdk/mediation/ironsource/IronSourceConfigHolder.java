package com.bribetra.sdk.mediation.ironsource;

import com.bribetra.sdk.mediation.AdConfig3;

import org.json.JSONObject;

/**
 * One ironSource placement: its name ("placement"); none means the default placement.
 */
public final class IronSourceConfigHolder implements AdConfig3 {

    final String placementName;

    public IronSourceConfigHolder(JSONObject json) {
        // With the null fallback, an absent "placement" leaves placementName null, which means the
        // default placement.
        this.placementName = json.optString("placement", null);
    }
}
