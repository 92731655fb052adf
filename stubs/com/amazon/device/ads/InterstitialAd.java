// Stand-in for the Amazon interstitial (outside ad SDK, not rebuilt): loads a stand-in ad on the
// main thread, or fails with the error set by setNextError, and shows it at once; the one on
// screen is `showing`, which the user dismisses.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static InterstitialAd showing;
    static AdError nextError;

    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public static void setNextError(AdError error) {
        nextError = error;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        deliver(this, listener, new Runnable() {
            @Override
            public void run() {
                ready = true;
            }
        });
        return true;
    }

    static void deliver(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        final AdError error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onAdFailedToLoad(ad, error);
                } else {
                    onLoaded.run();
                    listener.onAdLoaded(ad, new AdProperties());
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Only clears ready and sets showing; the real showAd puts the ad on screen.
     */
    public boolean showAd() {
        if (!ready) {
            return false;
        }
        ready = false;
        showing = this;
        return true;
    }

    public void dismiss() {
        showing = null;
        if (listener != null) {
            listener.onAdDismissed(this);
        }
    }
}
