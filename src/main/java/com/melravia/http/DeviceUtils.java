/*
 * Stateless static helpers that read device state from Android system services and the package
 * manager, format today's date, open a URL in another app and look up resource ids; calls can come
 * in any order.
 */
package com.melravia.http;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DeviceUtils {
    public DeviceUtils() {
    }

    private static <T extends String> boolean isEmpty(T str) {
        return str == null || str.length() == 0;
    }

    private static <T extends String> boolean isNotEmpty(T str) {
        return str != null && str.length() > 0;
    }

    /**
     * True whenever the connectivity service reports any active network entry, without checking
     * that it is connected; any exception gives false.
     */
    private static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
            NetworkInfo netinfo = cm.getActiveNetworkInfo();
            return netinfo != null;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Registering a null receiver returns the last sticky battery broadcast without subscribing.
     * Result is level over scale, e.g. 45 of 100 gives 0.45; a missing scale defaults to 0, and
     * the float division then gives NaN or Infinity rather than throwing.
     */
    private static float getBatteryLevel(Context context) {
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int status = batteryIntent.getIntExtra("status", 0);
        int health = batteryIntent.getIntExtra("health", 1);
        boolean present = batteryIntent.getBooleanExtra("present", false);
        int level = batteryIntent.getIntExtra("level", 0);
        int scale = batteryIntent.getIntExtra("scale", 0);
        int plugged = batteryIntent.getIntExtra("plugged", 0);
        int voltage = batteryIntent.getIntExtra("voltage", 0);
        int temperature = batteryIntent.getIntExtra("temperature", 0);
        String technology = batteryIntent.getStringExtra("technology");
        return (float)level / (float)scale;
    }

    /**
     * True only when the permission is granted (0) to this app's own package; lookup errors count
     * as not granted.
     */
    public static boolean hasPermission(String permission, Context context) {
        try {
            int state = context.getPackageManager().checkPermission(permission, context.getPackageName());
            return state == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < 21;
    }

    private static boolean isAtLeastOreo() {
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Uses the default time zone and locale; the result is eight digits: year, month, day.
     */
    public static String getCurrentDate() {
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String fmt = format.format(new Date(now));
        return fmt;
    }

    /**
     * The new-task flag lets a non-Activity context start the viewer; if no app handles the URI,
     * startActivity throws to the caller.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns -1 for a null context and 0 for an unknown name, so the two cases differ.
     */
    public static int getResourceId(Context context, String name, String type) {
        return context != null ? context.getResources().getIdentifier(name, type, context.getPackageName()) : -1;
    }
}
