/*
 * Handles every call on its proxy the same way, whatever the method: it casts args[0] to String,
 * passes it to isVideoRewarded and returns null. Each proxied method must therefore take a String
 * as its first argument.
 */
package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.ELVORIAProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoListenerProxyView implements InvocationHandler {
    private ELVORIAProxy.ProxyRewardVideoInterface mRewardVideoInterface;

    public RewardVideoListenerProxyView(ELVORIAProxy.ProxyRewardVideoInterface rewardVideoInterface) {
        this.mRewardVideoInterface = rewardVideoInterface;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        mRewardVideoInterface.isVideoRewarded((String) args[0]);
        return null;
    }
}
