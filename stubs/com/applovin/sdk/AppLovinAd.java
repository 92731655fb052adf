// Stand-in for an AppLovin ad (outside ad SDK, not rebuilt).
package com.applovin.sdk;

public final class AppLovinAd {
    public final String zoneId;
    public final AppLovinAdSize size;

    public AppLovinAd(String zoneId, AppLovinAdSize size) {
        this.zoneId = zoneId;
        this.size = size;
    }
}
