package com.bribetra.sdk.vast.ad.tracking;

/**
 * VAST tracking events, under their names in the ad's Tracking elements.
 */
public enum TrackingEvent {
    START("start"),
    FIRST_QUARTILE("firstQuartile"),
    MIDPOINT("midpoint"),
    THIRD_QUARTILE("thirdQuartile"),
    COMPLETE("complete"),
    MUTE("mute"),
    UNMUTE("unmute"),
    SKIP("skip"),
    CLOSE("close");

    /**
     * Matches the event attribute of a Tracking element, which keys VastAd.trackingUrls.
     */
    public final String key;

    TrackingEvent(String key) {
        this.key = key;
    }
}
