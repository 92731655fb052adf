package com.bribetra.sdk.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public final class InstalledApps {

    private InstalledApps() {
    }

    /**
     * Package names of the apps the system lets this app see.
     */
    public static List<String> getPackageNames(Context context) {
        List<String> names = new ArrayList<>();
        // Flags 0 give only the basic fields, and the list is in the order the system returns.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
