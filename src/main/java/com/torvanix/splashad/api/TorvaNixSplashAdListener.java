package com.torvanix.splashad.api;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;

/**
 * Splash ad callbacks; every event about a shown ad receives its TorvaNixAdInfo, while the load
 * events do not.
 */
public interface TorvaNixSplashAdListener {
    void onAdLoaded();

    void onNoAdError(AdError adError);

    void onAdShow(TorvaNixAdInfo adInfo);

    void onAdClick(TorvaNixAdInfo adInfo);

    void onAdDismiss(TorvaNixAdInfo adInfo);

    /**
     * Time left on screen, in ms, once a second while the ad shows.
     */
    void onAdTick(long millisUntilFinished);
}
