package com.bribetra.sdk.mediation.admob;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.network.error.NetworkConfigException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One AdMob placement: its ad unit ("ad_unit_id", required).
 */
public final class AdMobConfig implements AdConfig3 {

    public final String adUnitId;

    public AdMobConfig(JSONObject json) throws NetworkConfigException {
        try {
            // getString throws on a missing key, so a placement without an ad unit fails as a
            // NetworkConfigException naming AdMob.
            this.adUnitId = json.getString("ad_unit_id");
        } catch (JSONException e) {
            throw new NetworkConfigException("AdMob", e);
        }
    }
}
