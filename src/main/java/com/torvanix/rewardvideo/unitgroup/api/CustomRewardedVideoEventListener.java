/*
 * Callbacks for a reward video being shown, from play start, end or failure through click and
 * close to the reward check. Each one passes the adapter that raised the event.
 */
package com.torvanix.rewardvideo.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomRewardedVideoEventListener {
    /**
     * video start
     */
    void onRewardedVideoAdPlayStart(CustomRewardVideoAdapter adapter);

    /**
     * video end
     */
    void onRewardedVideoAdPlayEnd(CustomRewardVideoAdapter adapter);

    /**
     * video error
     */
    void onRewardedVideoAdPlayFailed(CustomRewardVideoAdapter adapter, AdError errorCode);

    /**
     * user click
     */
    void onRewardedVideoAdPlayClicked(CustomRewardVideoAdapter adapter);

    /**
     * close
     */
    void onRewardedVideoAdClosed(CustomRewardVideoAdapter adapter);

    /**
     * check reward
     */
    void onReward(CustomRewardVideoAdapter adapter);
}
