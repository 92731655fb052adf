/*
 * Base class for a channel's reward-video plugin: init stores the SDK adapter for getSDKAdapter,
 * and subclasses request, check and show videos, reporting results to the listener given to
 * requestVideo.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;

public abstract class ChannelPluginRewardVideoAdapter {

    /**
     * Null until init is called.
     */
    private ChannelPluginSDKAdapter mChannelPluginSDKAdapter;

    public ChannelPluginSDKAdapter getSDKAdapter() {
        return mChannelPluginSDKAdapter;
    }

    public void init(ChannelPluginSDKAdapter pChannelPluginSDKAdapter) {
        mChannelPluginSDKAdapter = pChannelPluginSDKAdapter;
    }

    /**
     * 渠道插件是否正常
     */
    public abstract boolean isWork();

    public abstract void showVideo();

    public abstract void requestVideo(String adId, ChannelRewardVideoNotifyListener pChannelRewardVideoNotifyListener);

    public abstract boolean isVideoReady();
}
