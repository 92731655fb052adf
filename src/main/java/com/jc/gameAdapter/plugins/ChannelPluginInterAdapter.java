/*
 * Base class for a channel's interstitial plugin: init stores the SDK adapter read back through
 * getSDKAdapter, and subclasses implement requesting, readiness checks and showing, reporting to
 * the listener passed on request.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;

public abstract class ChannelPluginInterAdapter {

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

    public abstract void showInterAd();

    public abstract void requestInterAd(String adId, ChannelInterNotifyAdListener pChannelInterNotifyAdListener);

    public abstract boolean isInterAdReady();
}
