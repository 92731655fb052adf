/*
 * Init result callbacks: success hands back the SDK adapter, failure an error code and message.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;

public interface ChannelSDKNotifyInterface {
    void sendChannelSDKInitSuccessCallback(ChannelPluginSDKAdapter channelPluginSDK);

    void sendChannelSDKInitFailureCallback(String errorCode, String msg);
}
