package com.torvanix.rewardvideo.api;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;

/**
 * Load results carry no ad info. Play events carry the TorvaNixAdInfo taken when show() was
 * called.
 */
public interface TorvaNixRewardVideoListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);

    void onRewardedVideoAdPlayStart(TorvaNixAdInfo adInfo);

    void onRewardedVideoAdPlayEnd(TorvaNixAdInfo adInfo);

    void onRewardedVideoAdPlayFailed(AdError adError, TorvaNixAdInfo adInfo);

    void onRewardedVideoAdClosed(TorvaNixAdInfo adInfo);

    void onRewardedVideoAdPlayClicked(TorvaNixAdInfo adInfo);

    void onReward(TorvaNixAdInfo adInfo);
}
