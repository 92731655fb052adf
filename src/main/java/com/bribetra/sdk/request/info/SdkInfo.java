package com.bribetra.sdk.request.info;

/**
 * The SDK section ("s") of a request.
 */
public final class SdkInfo {

    public String packageName;
    public String version;
    public String type;

    public static final class Builder {
    }
}
