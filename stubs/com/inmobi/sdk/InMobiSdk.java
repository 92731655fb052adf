// Stand-in for the InMobi SDK entry point (outside ad SDK, not rebuilt).
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {
    public static String accountId;

    public static void init(Context context, String accountId) {
        InMobiSdk.accountId = accountId;
    }

    public static String getVersion() {
        return "7.1.1";
    }
}
