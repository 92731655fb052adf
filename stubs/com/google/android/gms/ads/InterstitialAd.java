// Stand-in for the Google interstitial (outside ad SDK, not rebuilt): shown at once; the one on
// screen is `showing`, which the user clicks (leaving the app) or closes.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static InterstitialAd showing;

    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answer(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, new MobileAds.FailedToLoad() {
            @Override
            public void onFailed(int errorCode) {
                if (listener != null) {
                    listener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // Shows even when not loaded; Google's show does nothing until an ad has loaded.
        loaded = false;
        showing = this;
        listener.onAdOpened();
    }

    public void click() {
        listener.onAdLeftApplication();
    }

    public void close() {
        showing = null;
        listener.onAdClosed();
    }
}
