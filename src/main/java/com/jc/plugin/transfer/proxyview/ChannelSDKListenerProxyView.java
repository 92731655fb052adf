/*
 * Turns calls on a dynamic proxy into calls on typed listeners. invoke tests the called method's
 * name against fifteen event names using contains, in a fixed order, and takes the first hit. It
 * casts the arguments to String or Boolean and calls the same-named method on each listener. The
 * wrapped listener is set once in the constructor. The second listener is a static field read at
 * each event, so it can be set or cleared between events. A name that matches none of the fifteen,
 * such as toString, triggers no listener.
 */
package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.listeners.ProxyChannelSDKListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Handler behind the proxy that ELVORIA calls back. It relays each event to the wrapped listener
 * first, then to ELVORIAProxy.channelSDKListener.
 */
public class ChannelSDKListenerProxyView implements InvocationHandler {
    /**
     * Set only by the constructor and called without a null check on every matched event, so it
     * must be non-null.
     */
    private ProxyChannelSDKListener mProxyChannelSDKListener;

    public ChannelSDKListenerProxyView(ProxyChannelSDKListener listener) {
        this.mProxyChannelSDKListener = listener;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The test uses contains, not equals, so a longer name holding the event name, such as
        // onChannelSDKInitSuccessEx, also matches. None of the fifteen event names contains
        // another, so branch order never changes which one wins.
        if (method.getName().contains("onChannelSDKInitSuccess")) {
            mProxyChannelSDKListener.onChannelSDKInitSuccess();
            // When the static listener is null, only the wrapped listener hears the event. This
            // check repeats in every branch.
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelSDKInitSuccess();
        } else if (method.getName().contains("onChannelSDKInitFailure")) {
            // The SDK must pass exactly two String arguments (code, msg). Anything else throws
            // back to the ELVORIA caller.
            mProxyChannelSDKListener.onChannelSDKInitFailure((String) args[0], (String) args[1]);
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelSDKInitFailure((String) args[0], (String) args[1]);
        } else if (method.getName().contains("onChannelShowBannerSuccess")) {
            mProxyChannelSDKListener.onChannelShowBannerSuccess();
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelShowBannerSuccess();
        } else if (method.getName().contains("onChannelShowBannerFailure")) {
            // The same two-String rule as the init failure applies: args[0] is the code and
            // args[1] the message.
            mProxyChannelSDKListener.onChannelShowBannerFailure((String) args[0], (String) args[1]);
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelShowBannerFailure((String) args[0], (String) args[1]);
        } else if (method.getName().contains("onChannelShowInterSuccess")) {
            mProxyChannelSDKListener.onChannelShowInterSuccess();
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelShowInterSuccess();
        } else if (method.getName().contains("onChannelShowInterFailure")) {
            mProxyChannelSDKListener.onChannelShowInterFailure((String) args[0], (String) args[1]);
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelShowInterFailure((String) args[0], (String) args[1]);
        } else if (method.getName().contains("onChannelRequestInterSuccess")) {
            mProxyChannelSDKListener.onChannelRequestInterSuccess();
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelRequestInterSuccess();
        } else if (method.getName().contains("onChannelRequestInterFailure")) {
            mProxyChannelSDKListener.onChannelRequestInterFailure((String) args[0], (String) args[1]);
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelRequestInterFailure((String) args[0], (String) args[1]);
        } else if (method.getName().contains("onChannelShowVideoSuccess")) {
            mProxyChannelSDKListener.onChannelShowVideoSuccess();
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelShowVideoSuccess();
        } else if (method.getName().contains("onChannelShowVideoFailure")) {
            mProxyChannelSDKListener.onChannelShowVideoFailure((String) args[0], (String) args[1]);
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelShowVideoFailure((String) args[0], (String) args[1]);
        } else if (method.getName().contains("onChannelRequestVideoSuccess")) {
            mProxyChannelSDKListener.onChannelRequestVideoSuccess();
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelRequestVideoSuccess();
        } else if (method.getName().contains("onChannelRequestVideoFailure")) {
            mProxyChannelSDKListener.onChannelRequestVideoFailure((String) args[0], (String) args[1]);
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelRequestVideoFailure((String) args[0], (String) args[1]);
        } else if (method.getName().contains("onChannelRewarded")) {
            // The Boolean is unboxed for both listeners, so args[0] must be a non-null Boolean, or
            // the exception goes back to the caller.
            mProxyChannelSDKListener.onChannelRewarded((Boolean) args[0]);
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelRewarded((Boolean) args[0]);
        } else if (method.getName().contains("onChannelInterClosed")) {
            // Closed events take no arguments, so args is never read here; a proxy passes args as
            // null for no-argument methods.
            mProxyChannelSDKListener.onChannelInterClosed();
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelInterClosed();
        } else if (method.getName().contains("onChannelVideoClosed")) {
            mProxyChannelSDKListener.onChannelVideoClosed();
            if (ELVORIAProxy.channelSDKListener != null)
                ELVORIAProxy.channelSDKListener.onChannelVideoClosed();
        }
        // Every call returns null, matched or not, which suits methods declared void.
        return null;
    }
}
