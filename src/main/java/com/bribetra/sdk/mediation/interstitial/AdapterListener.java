package com.bribetra.sdk.mediation.interstitial;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationAdapter;

/**
 * Told by a full-screen adapter what happens once it shows.
 */
public interface AdapterListener {

    /**
     * Unlike the other events, this one names no adapter.
     */
    void onAdShown();

    /**
     * The adapter is passed so that one listener can serve several adapters.
     */
    void onAdClicked(MediationAdapter adapter);

    void onAdClosed(MediationAdapter adapter);

    void onAdShowFailed(MediationAdapter adapter, AdError2 error);
}
