package com.bribetra.sdk.model.adtype;

public enum AdType {
    INTERSTITIAL("interstitial"),
    /**
     * REWARDED's key is "optin_video", not its name, so a key must never be derived from name().
     */
    REWARDED("optin_video"),
    BANNER("banner"),
    NATIVE("native");

    public final String key;

    AdType(String key) {
        this.key = key;
    }
}
