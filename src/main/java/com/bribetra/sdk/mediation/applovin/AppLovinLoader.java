package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.network.error.IntegrationIncompleteException;

import java.util.Collections;

/**
 * Checks an AppLovin adapter's integration before it loads: the app must hold the INTERNET
 * permission; a missing one is logged as an incomplete integration.
 */
final class AppLovinLoader {

    private final MediationAdapter adapter;
    private final Activity activity;

    AppLovinLoader(MediationAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    void load() {
        if (this.activity.checkCallingOrSelfPermission("android.permission.INTERNET")
                != PackageManager.PERMISSION_GRANTED) {
            new IntegrationIncompleteException(this.adapter.getProvider().getName(),
                    Collections.singletonList("- Add the android.permission.INTERNET permission to the manifest."))
                    .reportDefault();
        }
    }
}
