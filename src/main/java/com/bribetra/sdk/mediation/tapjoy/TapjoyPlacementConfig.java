package com.bribetra.sdk.mediation.tapjoy;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.network.error.NetworkConfigException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One Tapjoy placement: its name ("placement", required).
 */
public final class TapjoyPlacementConfig implements AdConfig3 {

    final String placementName;

    public TapjoyPlacementConfig(JSONObject json) throws NetworkConfigException {
        try {
            // Only JSONException is caught; a null json never gets here, because setConfig rejects
            // it first with NullDynamicConfigException.
            this.placementName = json.getString("placement");
        } catch (JSONException e) {
            throw new NetworkConfigException("Tapjoy", e);
        }
    }
}
