/*
 * Base class for a channel's banner plugin: init stores the SDK adapter for subclasses to read
 * through getSDKAdapter, and subclasses show the banner and report the outcome to the given
 * listener.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;

public abstract class ChannelPluginBannerAdapter {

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

    public abstract void showBanner(String bannerJsonParams, ChannelBannerNotifyListener pChannelBannerNotifyListener);
}
