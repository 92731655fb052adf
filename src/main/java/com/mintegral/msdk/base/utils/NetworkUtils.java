package com.mintegral.msdk.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type of the active connection: 0 none, 1 Wi-Fi, 2 mobile, 3 other.
 */
public final class NetworkUtils {
    private static final String[] NAMES = {"none", "wifi", "mobile", "other"};

    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // No manager, no active network, or a network that is not yet connected all count as
            // 0.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Ethernet, Bluetooth and any other kind fall into 3.
            return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
        } catch (Exception e) {
            // Any failure, such as a missing permission, reads as 0.
            return 0;
        }
    }

    public static String getNetworkTypeName(Context context, int type) {
        // An out-of-range type, such as -1 or 7, is named "other". The context is not used.
        return type >= 0 && type < NAMES.length ? NAMES[type] : NAMES[3];
    }
}
