/*
 * Load-result callbacks; each one passes the adapter that loaded or failed.
 */
package com.torvanix.rewardvideo.unitgroup.api;

import com.torvanix.api.AdError;

public interface CustomRewardVideoListener {
    void onRewardedVideoAdLoaded(CustomRewardVideoAdapter adapter);
    void onRewardedVideoAdFailed(CustomRewardVideoAdapter adapter, AdError errorCode);
}
