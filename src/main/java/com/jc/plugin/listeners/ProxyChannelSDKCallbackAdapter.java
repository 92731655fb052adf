/*
 * Implements every ProxyChannelSDKListener method with an empty body, so a subclass overrides only
 * the events it needs and the rest are ignored. Failure codes and messages arrive but are dropped,
 * including null ones.
 */
package com.jc.plugin.listeners;

/**
 * Proxy Callback Listener Adapter.
 */
public class ProxyChannelSDKCallbackAdapter implements ProxyChannelSDKListener {
    @Override
    public void onChannelSDKInitSuccess() {

    }

    @Override
    public void onChannelSDKInitFailure(String pCode, String pErrorMsg) {

    }

    @Override
    public void onChannelShowBannerSuccess() {

    }

    @Override
    public void onChannelShowBannerFailure(String pCode, String pErrorMsg) {

    }

    @Override
    public void onChannelShowInterSuccess() {

    }

    @Override
    public void onChannelShowInterFailure(String pCode, String pErrorMsg) {

    }

    @Override
    public void onChannelRequestInterSuccess() {

    }

    @Override
    public void onChannelRequestInterFailure(String pCode, String pErrorMsg) {

    }

    @Override
    public void onChannelInterClosed() {

    }

    @Override
    public void onChannelShowVideoSuccess() {

    }

    @Override
    public void onChannelShowVideoFailure(String pCode, String pErrorMsg) {

    }

    @Override
    public void onChannelRequestVideoSuccess() {

    }

    @Override
    public void onChannelRequestVideoFailure(String pCode, String pErrorMsg) {

    }

    /**
     * ChannelSDKListenerProxyView unboxes the flag before calling this, so it arrives as a plain
     * true or false.
     */
    @Override
    public void onChannelRewarded(boolean isRewarded) {

    }

    @Override
    public void onChannelVideoClosed() {

    }
}
