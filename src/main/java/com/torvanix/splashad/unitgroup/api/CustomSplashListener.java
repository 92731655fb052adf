/*
 * Callbacks a CustomSplashAdapter uses to report load success or failure, clicks and impressions,
 * passing itself so the receiver knows which adapter fired.
 */
package com.torvanix.splashad.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomSplashListener {

    void onSplashAdLoaded(CustomSplashAdapter customSplashAdapter);
    void onSplashAdFailed(CustomSplashAdapter customSplashAdapter, AdError adError);
    void onSplashAdClicked(CustomSplashAdapter customSplashAdapter);
    void onSplashAdShow(CustomSplashAdapter customSplashAdapter);
}
