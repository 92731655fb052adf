// Stand-in for the AppLovin ad service (outside ad SDK, not rebuilt): answers a load on the main
// thread with a stand-in ad, or with the error code set by setNextError (204 is no fill).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    private static Integer nextError;

    public static void setNextError(Integer errorCode) {
        nextError = errorCode;
    }

    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        deliver(new AppLovinAd(null, size), listener);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        deliver(new AppLovinAd(zoneId, AppLovinAdSize.INTERSTITIAL), listener);
    }

    /**
     * No network request; AppLovin fetches a real ad instead.
     */
    static void deliver(final AppLovinAd ad, final AppLovinAdLoadListener listener) {
        final Integer error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.failedToReceiveAd(error);
                } else {
                    listener.adReceived(ad);
                }
            }
        });
    }
}
