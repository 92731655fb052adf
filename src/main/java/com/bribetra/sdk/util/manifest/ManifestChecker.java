package com.bribetra.sdk.util.manifest;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bribetra.sdk.network.error.IntegrationIncompleteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Checks that the app's manifest declares what a network needs (permissions, activities,
 * meta-data); verify logs the missing ones as an incomplete integration of the network.
 */
public final class ManifestChecker {

    private final String network;
    private final Activity activity;
    /**
     * Instructions collect in call order and are never cleared. Requiring the same thing twice
     * adds it twice.
     */
    private final List<String> missing = new ArrayList<>();

    public ManifestChecker(String network, Activity activity) {
        this.network = network;
        this.activity = activity;
    }

    public void requirePermission(String permission) {
        try {
            PackageInfo info = this.activity.getPackageManager()
                    .getPackageInfo(this.activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest requests no permission at all.
            if (info.requestedPermissions == null || !Arrays.asList(info.requestedPermissions).contains(permission)) {
                this.missing.add("- Add <uses-permission android:name=\"" + permission + "\" /> to the manifest.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // An unresolvable package counts as a missing permission instead of failing the check.
            this.missing.add("- Add <uses-permission android:name=\"" + permission + "\" /> to the manifest.");
        }
    }

    /** The attributes are those the network's activity is to be declared with. */
    public void requireActivity(String activityName, Map<String, String> attributes) {
        try {
            // Only whether the activity is declared is checked. The attributes are only printed in
            // the message and are never compared.
            this.activity.getPackageManager().getActivityInfo(new ComponentName(this.activity, activityName), 0);
        } catch (PackageManager.NameNotFoundException e) {
            this.missing.add("- Declare the activity " + activityName + " " + attributes + " in the manifest.");
        }
    }

    public void requireMetaData(String name) {
        try {
            ApplicationInfo info = this.activity.getPackageManager()
                    .getApplicationInfo(this.activity.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data.
            if (info.metaData == null || !info.metaData.containsKey(name)) {
                this.missing.add("- Add the <meta-data android:name=\"" + name + "\" /> to the manifest.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // As with permissions, a lookup failure is reported as missing meta-data.
            this.missing.add("- Add the <meta-data android:name=\"" + name + "\" /> to the manifest.");
        }
    }

    /** Logs what is missing, when anything is; true when the integration is complete. */
    public boolean verify() {
        if (!this.missing.isEmpty()) {
            // The report gets a copy, so require calls made after verify do not change what was
            // reported.
            new IntegrationIncompleteException(this.network, new ArrayList<>(this.missing)).reportDefault();
        }
        // The list is not cleared, so every later verify reports the same items again.
        return this.missing.isEmpty();
    }
}
