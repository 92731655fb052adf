// Stand-in for Google Ad Manager's interstitial (outside ad SDK, not rebuilt): shown at once;
// the one on screen is `showing`, which the user clicks (leaving the app) or closes.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

public class PublisherInterstitialAd {
    public static PublisherInterstitialAd showing;

    private AdListener listener;
    private boolean loaded;
    public PublisherAdRequest lastRequest;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request) {
        lastRequest = request;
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
