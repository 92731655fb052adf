/*
 * Callbacks through which a splash adapter reports show success, or show failure with an error
 * code and message.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;

public interface ChannelSplashNotifyListener {
    void sendChannelShowSplashSuccess(ChannelPluginSplashAdapter channelPluginSplashAdapter);

    void sendChannelShowSplashFailure(ChannelPluginSplashAdapter channelPluginSplashAdapter, String errorCode, String msg);
}
