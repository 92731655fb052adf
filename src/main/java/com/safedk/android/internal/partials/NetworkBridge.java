package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

/** Network gating and request monitoring shared by the SDKs' network bridges. */
public class NetworkBridge {

    private static final String TAG = "NetworkBridge";

    public static boolean isNetworkEnabled(String sdkPackage) {
        return DexBridge.isSDKEnabled(sdkPackage);
    }

    /** Throws when the SDK's network use is switched off. */
    static void checkNetworkEnabled(String sdkPackage) throws IOException {
        if (!isNetworkEnabled(sdkPackage)) {
            // The message names the package that is off.
            throw new IOException("network disabled for " + sdkPackage);
        }
    }

    public static void monitorRequest(String sdkPackage, long startTime, String url, String protocol) {
        // Only logs the elapsed time, e.g. started at 1000 ms and now 1250 ms gives 250 ms.
        Logger.d(TAG, sdkPackage + " " + protocol + " request to " + url + " took "
                + (System.currentTimeMillis() - startTime) + " ms");
    }
}
