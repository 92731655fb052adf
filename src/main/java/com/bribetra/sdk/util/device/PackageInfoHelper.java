package com.bribetra.sdk.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageInfoHelper {

    private PackageInfoHelper() {
    }

    private static PackageInfo get(Context context) {
        try {
            // The app's own package; null only if the package manager cannot find it.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Integer getVersionCode(Context context) {
        PackageInfo info = get(context);
        return info == null ? null : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = get(context);
        return info == null ? null : info.versionName;
    }
}
