package com.bribetra.sdk.request.info;

/**
 * The device section ("d") of a request; identifiers are held encoded.
 */
public final class DeviceInfo {

    public String androidId;
    public String advertisingId;
    /**
     * Boxed fields are null when unknown; the int and float screen fields default to 0.
     */
    public Boolean limitAdTracking;
    public String browserUserAgent;
    public String osName;
    public String osVersion;
    public String deviceId;
    public String deviceIdSha1;
    public String macAddress;
    public String macAddressSha1;
    public int screenWidth;
    public int screenHeight;
    public int screenDpi;
    public float screenDensity;
    public Integer networkType;
    public Integer networkSubtype;
    public String networkOperator;
    public String networkOperatorName;
    public String countryCode;
    public String language;
    public String manufacturer;
    public String model;
    public String product;
    public String cpuAbi;

    public static final class Builder {
    }
}
