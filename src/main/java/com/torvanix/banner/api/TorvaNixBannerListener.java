package com.torvanix.banner.api;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;

public interface TorvaNixBannerListener {
    void onBannerLoaded();

    /**
     * Called once per failed loadAd, with the last source's error, or a server or no-source error.
     */
    void onBannerFailed(AdError adError);

    void onBannerClicked(TorvaNixAdInfo adInfo);

    void onBannerShow(TorvaNixAdInfo adInfo);

    void onBannerClose();

    void onBannerAutoRefreshed(TorvaNixAdInfo adInfo);

    void onBannerAutoRefreshFail(AdError adError);
}
