package com.bribetra.sdk.model;

/**
 * The device's advertising id and whether the user limits ad tracking.
 */
public final class AdvertisingIdInfo {

    public String id;
    /**
     * This is boxed, so it can be null as well as true or false.
     */
    public Boolean limitAdTracking;
}
