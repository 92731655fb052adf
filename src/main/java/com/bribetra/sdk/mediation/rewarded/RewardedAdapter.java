package com.bribetra.sdk.mediation.rewarded;

import android.app.Activity;

import com.bribetra.sdk.mediation.MediationAdapter;

/**
 * A network's rewarded ad: like an interstitial, and its listener also hears the reward.
 */
public interface RewardedAdapter extends MediationAdapter {

    /**
     * Must be set before loading, since the adapter loads and shows with it.
     */
    void setActivity(Activity activity);

    void setListener(RewardCallback listener);

    /**
     * Throws when the network cannot show the ad.
     */
    void show() throws com.bribetra.sdk.network.error.NetworkException;
}
