package com.bribetra.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The Google Play services the device has: the Google networks' SDK runs on them.
 */
public final class DeviceUtils {

    private static final String PLAY_SERVICES = "com.google.android.gms";

    private DeviceUtils() {
    }

    /**
     * Flags 0: only the basic package fields are needed.
     */
    private static PackageInfo playServices(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PLAY_SERVICES, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The Play services version code, null when they are missing. */
    public static Integer getPlayServicesVersionCode(Context context) {
        PackageInfo info = playServices(context);
        return info == null ? null : info.versionCode;
    }

    /** The Play services version name, null when they are missing. */
    public static String getVersion(Context context) {
        PackageInfo info = playServices(context);
        return info == null ? null : info.versionName;
    }
}
