/*
 * Callbacks through which a banner adapter reports show success, or show failure with an error
 * code and message.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;

public interface ChannelBannerNotifyListener {
    void sendChannelShowBannerSuccess(ChannelPluginBannerAdapter channelPluginBannerAdapter);

    void sendChannelShowBannerFailure(ChannelPluginBannerAdapter channelPluginBannerAdapter, String errorCode, String msg);
}
