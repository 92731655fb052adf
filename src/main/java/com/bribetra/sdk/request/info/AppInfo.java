package com.bribetra.sdk.request.info;

/**
 * The app section ("a") of a request.
 */
public final class AppInfo {

    public String packageName;
    /**
     * Null when the version is not known.
     */
    public Integer versionCode;
    public String versionName;

    public static final class Builder {
    }
}
