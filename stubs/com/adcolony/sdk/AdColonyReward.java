// Stand-in for AdColony's reward (outside ad SDK, not rebuilt).
package com.adcolony.sdk;

public class AdColonyReward {
    public final String zoneId;

    AdColonyReward(String zoneId) {
        this.zoneId = zoneId;
    }
}
