package com.torvanix.interstitial.api;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;

/**
 * Load results carry no ad info; events of the shown ad carry it.
 */
public interface TorvaNixInterstitialListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);

    void onInterstitialAdClicked(TorvaNixAdInfo adInfo);

    void onInterstitialAdShow(TorvaNixAdInfo adInfo);

    void onInterstitialAdClose(TorvaNixAdInfo adInfo);

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(AdError adError);
}
