package com.bribetra.sdk.request.data;

/**
 * The location section ("g") of a Next request.
 */
public final class LocationData {

    public double latitude;
    public double longitude;
    /**
     * Milliseconds of the fix, as Location.getTime gives it.
     */
    public long time;
    public float accuracy;
    public String provider;

    public static final class Collector {
    }
}
