package com.bribetra.sdk.mediation.adcolony;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdConfig3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * AdColony's config, for the network and for one placement alike: the app id ("app_id"), the
 * zones to configure ("zone_ids") and the placement's zone ("zone_id").
 */
public final class AdColonyConfig implements AdConfig2, AdConfig3 {

    final String appId;
    final List<String> zoneIds = new ArrayList<>();
    final String zoneId;

    public AdColonyConfig(JSONObject json) {
        // A null fallback leaves appId null when the key is absent, not an empty string.
        this.appId = json.optString("app_id", null);
        JSONArray zones = json.optJSONArray("zone_ids");
        // A missing or non-array "zone_ids" leaves the list empty rather than failing.
        for (int i = 0; zones != null && i < zones.length(); i++) {
            this.zoneIds.add(zones.optString(i));
        }
        // Read apart from the list; null when absent.
        this.zoneId = json.optString("zone_id", null);
    }
}
