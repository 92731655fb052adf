// Stand-in for the Amazon Mobile Ads SDK's registration (outside ad SDK, not rebuilt).
package com.amazon.device.ads;

public final class AdRegistration {
    public static String appKey;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static String getVersion() {
        return "amznAdSDK-android-5.8.2";
    }
}
