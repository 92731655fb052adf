package com.bribetra.sdk.mediation.admob;

import com.bribetra.sdk.mediation.AdConfig2;

import org.json.JSONObject;

/**
 * AdMob's network config: the app id ("app_id"), mute ("muted") and volume ("volume") of the
 * ads, and for native ads whether video plays ("video") and starts muted ("start_muted").
 */
public final class NetworkConfig implements AdConfig2 {

    final String appId;
    final boolean muted;
    final Float volume;
    final boolean videoEnabled;
    final boolean startMuted;

    public NetworkConfig(JSONObject json) {
        // Null when absent, not an empty string.
        this.appId = json.optString("app_id", null);
        // muted and video are false when absent.
        this.muted = json.optBoolean("muted");
        // Null when absent; a non-numeric value gives NaN.
        this.volume = json.has("volume") ? (float) json.optDouble("volume") : null;
        this.videoEnabled = json.optBoolean("video");
        // Unlike the other flags, start_muted is true when absent.
        this.startMuted = json.optBoolean("start_muted", true);
    }
}
