package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

/** Package-manager gating shared by the SDKs' bridges: queries follow the SDK's toggle. */
public class PackagemanagerBridge {

    public static boolean isPackageManagerEnabled(String sdkPackage) {
        // No separate package-manager toggle; it follows the SDK's single toggle.
        return DexBridge.isSDKEnabled(sdkPackage);
    }
}
