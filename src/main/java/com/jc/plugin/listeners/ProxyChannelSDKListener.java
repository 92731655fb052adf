package com.jc.plugin.listeners;

/**
 * Proxy Callback Listener.
 */
public interface ProxyChannelSDKListener {
    /**
     * Always the first target of each relayed event in ChannelSDKListenerProxyView, before
     * ELVORIAProxy.channelSDKListener. Keep in step with ChannelSDKListener.
     */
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
