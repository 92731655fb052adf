// Stand-in for the ironSource SDK entry point (outside ad SDK, not rebuilt): after init a
// rewarded video becomes available; interstitials load on demand. Callbacks come on the main
// thread; the user clicks or closes the ad on screen through click() and close(). A no-fill is
// set with setNextLoadError.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public final class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedAvailable;
    private static String showing;
    private static Placement showingPlacement;
    private static IronSourceError nextLoadError;
    public static Boolean consent;
    public static String appKey;

    public static void setNextLoadError(IronSourceError error) {
        nextLoadError = error;
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    /** A listener set after init hears the current availability. */
    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedListener = listener;
        if (appKey != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setRewardedAvailable(rewardedAvailable);
                }
            });
        }
    }

    /**
     * The activity and ad units are ignored; only the key is kept.
     */
    public static void init(Activity activity, String key, AD_UNIT... units) {
        appKey = key;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setRewardedAvailable(nextLoadError == null);
                nextLoadError = null;
            }
        });
    }

    private static void setRewardedAvailable(boolean available) {
        rewardedAvailable = available;
        if (rewardedListener != null) {
            rewardedListener.onRewardedVideoAvailabilityChanged(available);
        }
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedAvailable;
    }

    /**
     * Availability is not checked and show-failed is never called, unlike ironSource, which
     * reports onRewardedVideoAdShowFailed when no video can be shown.
     */
    public static void showRewardedVideo(String placementName) {
        showing = "rewarded";
        showingPlacement = new Placement(placementName);
        rewardedListener.onRewardedVideoAdOpened();
        rewardedListener.onRewardedVideoAdStarted();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void removeInterstitialListener() {
        interstitialListener = null;
    }

    public static void loadInterstitial() {
        final IronSourceError error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                interstitialReady = error == null;
                if (interstitialListener == null) {
                    return;
                }
                if (error == null) {
                    interstitialListener.onInterstitialAdReady();
                } else {
                    interstitialListener.onInterstitialAdLoadFailed(error);
                }
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Readiness is not checked here; ironSource calls onInterstitialAdShowFailed when no
     * interstitial is ready.
     */
    public static void showInterstitial(String placementName) {
        interstitialReady = false;
        showing = "interstitial";
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
    }

    /** The user clicks the ad on screen. */
    public static void click() {
        if ("interstitial".equals(showing)) {
            interstitialListener.onInterstitialAdClicked();
        } else if ("rewarded".equals(showing)) {
            rewardedListener.onRewardedVideoAdClicked(showingPlacement);
        }
    }

    /** The user closes the ad on screen; a rewarded video was watched to its end. */
    public static void close() {
        if ("interstitial".equals(showing)) {
            showing = null;
            interstitialListener.onInterstitialAdClosed();
        } else if ("rewarded".equals(showing)) {
            showing = null;
            rewardedListener.onRewardedVideoAdEnded();
            rewardedListener.onRewardedVideoAdRewarded(showingPlacement);
            rewardedListener.onRewardedVideoAdClosed();
            setRewardedAvailable(false);
            // The SDK loads the next video by itself.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setRewardedAvailable(true);
                }
            });
        }
    }
}
