/*
 * Callbacks through which a reward-video adapter reports request and show results, closing and the
 * reward, each passing the adapter itself so the receiver can tell which one fired.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;

public interface ChannelRewardVideoNotifyListener {
    void sendChannelRequestSuccess(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter);

    void sendChannelRequestFailure(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter, String errorCode, String msg);

    void sendChannelShowSuccess(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter);

    void sendChannelShowFailure(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter, String errorCode, String msg);

    void sendChannelClosed(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter, boolean isClickAd);

    /**
     * The reward is reported in its own callback with its own flag, separate from
     * sendChannelClosed.
     */
    void sendChannelRewarded(ChannelPluginRewardVideoAdapter channelPluginRewardVideoAdapter, boolean isClickReward);
}
