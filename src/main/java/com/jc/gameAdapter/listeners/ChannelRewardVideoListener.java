package com.jc.gameAdapter.listeners;

import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;

/**
 * Reward video results tagged with the adapter. Unlike ChannelRewardVideoNotifyListener, it has no
 * closed callback.
 */
public interface ChannelRewardVideoListener {
    /**
     * 请求成功
     */
    void onChannelRequestSuccess(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter);

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onChannelRequestFailure(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter, String errorCode, String msg);

    /**
     * 展示成功
     */
    void onChannelShowSuccess(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter);

    /**
     * 展示失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onChannelShowFailure(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter, String errorCode, String msg);

    /**
     * 广告奖励
     * isClickAd 是否触发了激励
     */
    void onChannelRewarded(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter,boolean isClickAd);
}
