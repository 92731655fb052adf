/*
 * Game-facing callbacks for channel SDK init and for reward video, interstitial and banner events;
 * unlike the channel notify interfaces, they carry no adapter, only the outcome and any error
 * details.
 */
package com.jc.gameAdapter.listeners;

import com.jc.gameAdapter.JCChannel;

public interface AdListener {
    /**
     * 初始化SDK成功的回调
     */
    void onChannelSDKInitSuccess(JCChannel jcChannel);

    /**
     * 初始化SDK失败的回调
     */
    void onChannelSDKInitFailure(String errorCode, String msg);


    /**
     * Video, interstitial and banner events follow one pattern: success takes no arguments,
     * failure takes an error code and a message.
     */
    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String errorCode, String msg);

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String errorCode, String msg);

    void onChannelVideoClosed();

    void onChannelRewarded(boolean isClickAd);


    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String errorCode, String msg);

    void onChannelShowInterSuccess();

    void onChannelShowInterFailure(String errorCode, String msg);

    void onChannelInterClosed();

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String errorCode, String msg);
}
