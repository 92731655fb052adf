// Stand-in for the InMobi interstitial (outside ad SDK, not rebuilt): loads a stand-in ad on the
// main thread (or fails with the status set by setNextFailure) and shows it at once; the one on
// screen is `showing`, which the user clicks (leaving the app) or dismisses.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InMobiInterstitial {
    public static InMobiInterstitial showing;
    static InMobiAdRequestStatus.StatusCode nextFailure;

    public interface InterstitialAdListener {
        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final InterstitialAdListener listener;
    private boolean ready;

    /**
     * The context and placementId are ignored here, while the InMobi interstitial loads ads for
     * that placement.
     */
    public InMobiInterstitial(Context context, long placementId, InterstitialAdListener listener) {
        this.listener = listener;
    }

    public static void setNextFailure(InMobiAdRequestStatus.StatusCode code) {
        nextFailure = code;
    }

    public void load() {
        final InMobiAdRequestStatus.StatusCode failure = nextFailure;
        nextFailure = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onAdLoadFailed(InMobiInterstitial.this, new InMobiAdRequestStatus(failure));
                } else {
                    ready = true;
                    listener.onAdLoadSucceeded(InMobiInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        showing = this;
        listener.onAdDisplayed(this);
    }

    public void click() {
        listener.onUserLeftApplication(this);
    }

    public void dismiss() {
        showing = null;
        listener.onAdDismissed(this);
    }
}
