/*
 * Callbacks for SDK start-up and for banner, interstitial and reward-video ads. Each stage reports
 * success with no data, or failure with a code and a message. Interstitials and videos also report
 * closing, and onChannelRewarded carries a single reward flag.
 */
package com.jc.plugin.listeners;

/**
 * ChannelSDK callback.
 */
public interface ChannelSDKListener {
    void onChannelSDKInitSuccess();

    void onChannelSDKInitFailure(String code, String msg);

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String code, String msg);

    void onChannelShowInterSuccess();

    void onChannelShowInterFailure(String code, String msg);

    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String code, String msg);

    void onChannelInterClosed();

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String code, String msg);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String code, String msg);

    void onChannelRewarded(boolean isRewarded);

    void onChannelVideoClosed();
}
