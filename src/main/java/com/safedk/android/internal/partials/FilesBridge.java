package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;

/** File gating shared by the SDKs' file bridges: file calls follow the SDK's toggle. */
public class FilesBridge {

    public static boolean isFilesEnabled(String sdkPackage) {
        // No separate file toggle; files follow the SDK's single toggle.
        return DexBridge.isSDKEnabled(sdkPackage);
    }
}
