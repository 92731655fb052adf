// Stand-in for the Tapjoy SDK entry point (outside ad SDK, not rebuilt): connecting succeeds on
// the main thread.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public final class Tapjoy {
    public static String sdkKey;
    public static String userConsent;

    public static boolean connect(Context context, String key, Hashtable flags, final TJConnectListener listener) {
        sdkKey = key;
        // Always reports success here, unlike Tapjoy, whose connect can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConnectSuccess();
            }
        });
        return true;
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static String getVersion() {
        return "12.2.0";
    }

    public static void setActivity(Activity activity) {
    }

    /** "1" when the user consents, "0" when not. */
    public static void setUserConsent(String consent) {
        userConsent = consent;
    }
}
