/*
 * Gates the query for installed packages on a per-prefix package-manager switch.
 */
package com.safedk.android.internal.partials;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BribeTraPackagemanagerBridge {
    public static List<PackageInfo> packageManagerGetInstalledPackages(PackageManager targetInstance, int flags) {
        Logger.d("BribeTraPackagemanager|SafeDK: Partial-Packagemanager> Lcom/safedk/android/internal/partials/BribeTraPackagemanagerBridge;->packageManagerGetInstalledPackages(Landroid/content/pm/PackageManager;I)Ljava/util/List;");
        if (PackagemanagerBridge.isPackageManagerEnabled("com.bribetra")) {
            return targetInstance.getInstalledPackages(flags);
        } else {
            // When the switch is off, a new empty mutable list is returned instead of null, so
            // callers iterate over nothing rather than fail.
            return new ArrayList<PackageInfo>();
        }

    }
}
