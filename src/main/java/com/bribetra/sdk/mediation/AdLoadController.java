package com.bribetra.sdk.mediation;

import android.app.Activity;

import com.bribetra.sdk.util.manifest.ManifestChecker;

/**
 * Checks an adapter's integration before it loads, in its network's name: start requires the
 * INTERNET permission; an adapter that needs more adds it to the manifest checker and verifies.
 */
public final class AdLoadController {

    private final Activity activity;
    public final ManifestChecker manifest;

    public AdLoadController(MediationAdapter adapter, Activity activity) {
        this.activity = activity;
        // Reports go under the provider's name, so logs show which network lacks what.
        this.manifest = new ManifestChecker(adapter.getProvider().getName(), activity);
    }

    /** Logs an incomplete integration when the permission is missing; no activity, no check. */
    public void start() {
        // Without an activity there is no manifest check and nothing is logged.
        if (this.activity != null) {
            this.manifest.requirePermission("android.permission.INTERNET");
            this.manifest.verify();
        }
    }
}
