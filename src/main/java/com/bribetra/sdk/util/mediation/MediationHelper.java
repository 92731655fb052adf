package com.bribetra.sdk.util.mediation;

import com.bribetra.sdk.mediation.MediationAdapter;

public final class MediationHelper {

    private MediationHelper() {
    }

    public static String getNetworkName(String networkName) {
        return networkName != null ? networkName : "Unknown";
    }

    /**
     * The adapter's package names its network: ...mediation.admob.AdMobInterstitial gives "admob".
     */
    public static String getNetworkName(MediationAdapter adapter) {
        // lastIndexOf gives -1 for a package without dots, so then the whole package name is used.
        String packageName = adapter.getClass().getPackage().getName();
        return getNetworkName(packageName.substring(packageName.lastIndexOf('.') + 1));
    }
}
