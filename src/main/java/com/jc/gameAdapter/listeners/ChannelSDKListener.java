/*
 * Carries the same set of events as AdListener, except that the init success callback passes no
 * channel object; each failure carries an error code and message.
 */
package com.jc.gameAdapter.listeners;

public interface ChannelSDKListener {
    /**
     * 初始化SDK成功的回调
     */
    void onChannelSDKInitSuccess();

    /**
     * 初始化SDK失败的回调
     */
    void onChannelSDKInitFailure(String errorCode, String msg);


    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String errorCode, String msg);

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String errorCode, String msg);

    void onChannelVideoClosed();

    /**
     * The only event here with a boolean flag instead of error details.
     */
    void onChannelRewarded(boolean isClickAd);


    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String errorCode, String msg);

    void onChannelShowInterSuccess();

    void onChannelShowInterFailure(String errorCode, String msg);

    void onChannelInterClosed();

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String errorCode, String msg);
}
