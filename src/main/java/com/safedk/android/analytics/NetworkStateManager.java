package com.safedk.android.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.safedk.android.SafeDK;

/** The device's current network, for crash reports. */
public class NetworkStateManager {

    public enum NetworkTechnologyType {NONE, WIFI, CELLULAR, OTHER}

    /**
     * Returns NONE when SafeDK has no context yet, when there is no connectivity service or active
     * network, and when a network is only connecting.
     */
    public static NetworkTechnologyType getNetworkType() {
        Context context = SafeDK.getInstance().getApplicationContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkTechnologyType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkTechnologyType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkTechnologyType.CELLULAR;
            // Any other type, such as Ethernet or Bluetooth, reports OTHER.
            default:
                return NetworkTechnologyType.OTHER;
        }
    }
}
