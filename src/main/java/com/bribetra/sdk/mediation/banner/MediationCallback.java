package com.bribetra.sdk.mediation.banner;

/**
 * Told by a banner adapter when its banner is clicked.
 */
public interface MediationCallback {

    /**
     * closeOnClick is the adapter's own flag; DoubleClick always passes false.
     */
    void onAdClicked(BannerAdapter adapter, boolean closeOnClick);
}
