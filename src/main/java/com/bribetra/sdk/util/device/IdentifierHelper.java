package com.bribetra.sdk.util.device;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Hardware identifiers, where the app may read them (null otherwise). The plain getters give them
 * upper-cased; the raw ones as the system gave them.
 */
public final class IdentifierHelper {

    private IdentifierHelper() {
    }

    /**
     * Catching Throwable covers a missing READ_PHONE_STATE permission (SecurityException) and a
     * missing service; both give null.
     */
    public static String getRawDeviceId(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getDeviceId(Context context) {
        String id = getRawDeviceId(context);
        // Locale.US so the upper-casing does not depend on the device language, as it would with
        // Turkish dotted i.
        return id == null ? null : id.toUpperCase(Locale.US);
    }

    public static String getRawMacAddress(Context context) {
        try {
            // Read through the application context; without the Wi-Fi service or the permission
            // the result is null.
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        String mac = getRawMacAddress(context);
        return mac == null ? null : mac.toUpperCase(Locale.US);
    }
}
