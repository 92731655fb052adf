package com.torvanix.interstitial.unitgroup.api;

import com.torvanix.api.AdError;

/**
 * The result of an interstitial adapter's load.
 */
public interface CustomInterstitialListener {
    /**
     * Both calls name the adapter, so the caller knows which source answered.
     */
    void onInterstitialAdLoaded(CustomInterstitialAdapter adapter);

    void onInterstitialAdLoadFail(CustomInterstitialAdapter adapter, AdError adError);
}
