// Stand-in for an AdColony zone (outside ad SDK, not rebuilt).
package com.adcolony.sdk;

public class AdColonyZone {
    public final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }
}
