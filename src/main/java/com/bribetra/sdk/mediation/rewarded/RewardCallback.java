package com.bribetra.sdk.mediation.rewarded;

import com.bribetra.sdk.mediation.interstitial.AdapterListener;

/**
 * Told by a rewarded adapter what happens once it shows, the reward included.
 */
public interface RewardCallback extends AdapterListener {

    /**
     * Called when the user earns the reward, separately from the shown and closed events.
     */
    void onUserRewarded();
}
