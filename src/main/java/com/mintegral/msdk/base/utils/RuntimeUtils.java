package com.mintegral.msdk.base.utils;

import com.safedk.android.internal.DexBridge;

public final class RuntimeUtils {
    private RuntimeUtils() {
    }

    /**
     * Whether SafeDK lets the Mintegral SDK run.
     */
    public static boolean isEnabled() {
        // The answer is asked for on each call and not cached here.
        return DexBridge.isSDKEnabled("com.mintegral.msdk");
    }
}
