package com.torvanix.banner.unitgroup.api;

import com.torvanix.api.AdError;

/**
 * What a banner adapter reports: its load, and clicks and closes of the banner shown.
 */
public interface CustomBannerListener {
    /**
     * The adapter passes itself; on a load the view keeps it, on a failure the view moves to the
     * next source.
     */
    void onBannerAdLoaded(CustomBannerAdapter adapter);

    void onBannerAdLoadFail(CustomBannerAdapter adapter, AdError adError);

    void onBannerAdClicked(CustomBannerAdapter adapter);

    void onBannerAdClose(CustomBannerAdapter adapter);
}
