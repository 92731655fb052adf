package com.bribetra.sdk.mediation.inmobi;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.network.error.NetworkConfigException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One InMobi placement: its numeric id ("placement_id", required).
 */
public final class InMobiPlacementConfig implements AdConfig3 {

    final long placementId;

    public InMobiPlacementConfig(JSONObject json) throws NetworkConfigException {
        try {
            // getLong also takes a number written as a string; a missing or non-numeric id becomes
            // a NetworkConfigException.
            this.placementId = json.getLong("placement_id");
        } catch (JSONException e) {
            throw new NetworkConfigException("InMobi", e);
        }
    }
}
