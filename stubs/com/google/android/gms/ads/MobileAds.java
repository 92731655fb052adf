// Stand-in for the Google Mobile Ads entry point (outside ad SDK, not rebuilt): keeps the app id,
// mute and volume; loads answer on the main thread with a stand-in ad, or with the error code
// set by setNextLoadError (3 is no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
    public static String appId;
    public static boolean muted;
    public static float volume = 1;
    private static Integer nextLoadError;
    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String id) {
        appId = id;
    }

    public static void setAppMuted(boolean value) {
        muted = value;
    }

    public static void setAppVolume(float value) {
        volume = value;
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    public static void setNextLoadError(Integer errorCode) {
        nextLoadError = errorCode;
    }

    /** Answers a load on the main thread: loaded, or failed with the error code that was set. */
    public static void answer(final Runnable loaded, final FailedToLoad failed) {
        final Integer error = nextLoadError;
        nextLoadError = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    loaded.run();
                } else {
                    failed.onFailed(error);
                }
            }
        });
    }

    public interface FailedToLoad {
        void onFailed(int errorCode);
    }
}
