package com.bribetra.sdk.util.device;

public final class OsHelper {

    private OsHelper() {
    }

    public static String getOsName() {
        return "Android";
    }
}
