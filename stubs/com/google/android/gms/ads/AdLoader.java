// Stand-in for Google Mobile Ads' native ad loader (outside ad SDK, not rebuilt): loads the asked
// number of stand-in native ads on the main thread, or fails with the error code set on MobileAds.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final Context context;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private final AdListener adListener;
    private int pending;

    AdLoader(Builder b) {
        this.context = b.context;
        this.listener = b.listener;
        this.adListener = b.adListener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAds(AdRequest request, final int count) {
        pending = count;
        MobileAds.answer(new Runnable() {
            @Override
            public void run() {
                // Every asked ad arrives in one posted run; Google's loader allows at most five.
                for (int i = 0; i < count; i++) {
                    pending--;
                    listener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(context, "Ad " + (i + 1)));
                }
            }
        }, new MobileAds.FailedToLoad() {
            @Override
            public void onFailed(int errorCode) {
                pending = 0;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public static class Builder {
        final Context context;
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
        AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
