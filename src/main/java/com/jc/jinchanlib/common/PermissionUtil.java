package com.jc.jinchanlib.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The runtime ("dangerous") permissions that the manifest asks for, and which of them are still
 * missing.
 */
public class PermissionUtil {

    /**
     * This list is fixed; a requested permission that is not in it is never reported as dangerous.
     */
    private static final List<String> DANGEROUS = Arrays.asList(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR, Manifest.permission.SEND_SMS,
            Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.BODY_SENSORS);

    /**
     * Every permission the app's manifest requests; empty when it can't be read.
     */
    public static String[] getPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // A manifest with no uses-permission entries gives null here, which becomes an empty
            // array below.
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            CommonLogUtil.e("jcExtlog>", "[getPermissions] " + e);
        }
        return new String[0];
    }

    public static String[] getDangerousPers(String[] permissions) {
        List<String> result = new ArrayList<>();
        // The input order is kept, and a duplicate in the input stays a duplicate. A null array
        // throws.
        for (String permission : permissions) {
            if (DANGEROUS.contains(permission)) {
                result.add(permission);
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Removes the granted permissions from the list, leaving those still to ask for; true when none
     * is left.
     */
    public static boolean checkPermissionAllGranted(Activity activity, List<String> permissions) {
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            // The list must support removal. A list from Arrays.asList throws
            // UnsupportedOperationException at the first granted permission.
            if (ContextCompat.checkSelfPermission(activity, iterator.next()) == PackageManager.PERMISSION_GRANTED) {
                iterator.remove();
            }
        }
        return permissions.isEmpty();
    }

    public static boolean hasNetPermission(Context context) {
        // A null context gives false.
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
