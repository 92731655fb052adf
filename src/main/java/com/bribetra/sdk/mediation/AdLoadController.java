package com.bribetra.sdk.mediation;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bribetra.sdk.network.error.IntegrationIncompleteException;

import java.util.Collections;

/**
 * Checks an adapter's integration before it loads: the app must hold the INTERNET permission; a
 * missing one is logged as an incomplete integration of the adapter's network.
 */
public final class AdLoadController {

    private final MediationAdapter adapter;
    private final Activity activity;

    public AdLoadController(MediationAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    public void start() {
        if (this.activity != null && this.activity.checkCallingOrSelfPermission("android.permission.INTERNET")
                != PackageManager.PERMISSION_GRANTED) {
            new IntegrationIncompleteException(this.adapter.getProvider().getName(),
                    Collections.singletonList("- Add the android.permission.INTERNET permission to the manifest."))
                    .reportDefault();
        }
    }
}
