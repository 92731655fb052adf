package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;

/**
 * Starts the ironSource SDK once per process with the network's app key; its rewarded videos are
 * reported to the shared listener of the provider that initializes last.
 */
final class IronSourceInitializer {

    private static boolean initialized;

    private final IronSourceConfig config;
    private final IronSourceRewardedListener rewardedListener;

    IronSourceInitializer(IronSourceConfig config, IronSourceRewardedListener rewardedListener) {
        this.config = config;
        this.rewardedListener = rewardedListener;
    }

    void initialize(Activity activity) {
        // This is set on every call, before the once-only check, so the listener of the latest
        // caller receives rewarded video events.
        IronSource.setRewardedVideoListener(this.rewardedListener);
        // The flag is checked and claimed under the class lock, so only the first caller runs
        // init, even across threads.
        synchronized (IronSourceInitializer.class) {
            if (initialized) {
                return;
            }
            initialized = true;
        }
        IronSource.init(activity, this.config.appKey, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
    }
}
