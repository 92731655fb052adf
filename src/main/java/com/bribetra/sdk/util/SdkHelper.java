package com.bribetra.sdk.util;

public final class SdkHelper {

    private SdkHelper() {
    }

    public static String getPackageName() {
        return "com.bribetra.sdk";
    }
}
