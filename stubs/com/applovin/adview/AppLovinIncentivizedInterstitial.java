// Stand-in for the AppLovin rewarded ad (outside ad SDK, not rebuilt): preloads a stand-in ad
// from the ad service and shows it at once; the one on screen is `showing`, which the user clicks
// or closes (closing after watching verifies the reward first) or skips.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;

public final class AppLovinIncentivizedInterstitial {
    public static AppLovinIncentivizedInterstitial showing;

    private final String zoneId;
    private final AppLovinSdk sdk;
    private AppLovinAd ad;
    private AppLovinAdRewardListener rewardListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    private AppLovinIncentivizedInterstitial(String zoneId, AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(null, sdk);
    }

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(zoneId, sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return ad != null;
    }

    public void show(Context context, AppLovinAdRewardListener rewardListener,
                     AppLovinAdVideoPlaybackListener videoListener,
                     AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        this.rewardListener = rewardListener;
        this.displayListener = displayListener;
        this.clickListener = clickListener;
        showing = this;
        if (displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    public void click() {
        if (clickListener != null) {
            clickListener.adClicked(ad);
        }
    }

    /** The user closes the ad after watching it to the end. */
    public void close() {
        close(true);
    }

    /** The user closes the ad before the video ends: no reward. */
    public void skip() {
        close(false);
    }

    private void close(boolean watched) {
        if (showing != this) {
            return;
        }
        showing = null;
        AppLovinAd shown = ad;
        ad = null;
        if (watched && rewardListener != null) {
            rewardListener.userRewardVerified(shown, new HashMap<String, String>());
        }
        if (displayListener != null) {
            displayListener.adHidden(shown);
        }
    }

    public void dismiss() {
        ad = null;
    }
}
