package com.bribetra.sdk.mediation.doubleclick;

import com.bribetra.sdk.mediation.AdConfig2;

import org.json.JSONObject;

/**
 * DoubleClick's network config: the app id ("app_id"), the ads' volume ("volume"), and whether
 * the app is designed for families ("designed_for_families") or child-directed ("child_directed").
 */
public final class ProviderConfig implements AdConfig2 {

    final String appId;
    final Float appVolume;
    final boolean designedForFamilies;
    final boolean childDirected;

    public ProviderConfig(JSONObject json) {
        // Null when absent, not an empty string.
        this.appId = json.optString("app_id", null);
        // Null when absent; a non-numeric value gives NaN.
        this.appVolume = json.has("volume") ? (float) json.optDouble("volume") : null;
        // Both flags are false when absent.
        this.designedForFamilies = json.optBoolean("designed_for_families");
        this.childDirected = json.optBoolean("child_directed");
    }
}
