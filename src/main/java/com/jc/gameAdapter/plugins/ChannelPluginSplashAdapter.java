/*
 * Base class for a channel's splash plugin: init stores the SDK adapter read back through
 * getSDKAdapter, and subclasses show a splash for an ad id and report to the listener.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;

public abstract class ChannelPluginSplashAdapter {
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

    public abstract void showSplash(String adId, ChannelSplashNotifyListener pChannelSplashNotifyListener);
}
