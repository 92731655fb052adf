package com.torvanix.interstitial.unitgroup.api;

import com.torvanix.api.AdError;

/**
 * What an interstitial adapter reports while its ad is on screen.
 */
public interface CustomInterstitialEventListener {
    /**
     * Every event names the adapter that raised it, so one listener can tell its sources apart.
     */
    void onInterstitialAdShow(CustomInterstitialAdapter adapter);

    void onInterstitialAdClicked(CustomInterstitialAdapter adapter);

    void onInterstitialAdClose(CustomInterstitialAdapter adapter);

    void onInterstitialAdVideoStart(CustomInterstitialAdapter adapter);

    void onInterstitialAdVideoEnd(CustomInterstitialAdapter adapter);

    void onInterstitialAdVideoError(CustomInterstitialAdapter adapter, AdError adError);
}
