/*
 * Base class for a channel's SDK plugin: subclasses name the channel and its version, start SDK
 * init from a JSON string and report the result through the given callback.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;

public abstract class ChannelPluginSDKAdapter {
    /**
     * 获取当前渠道的名字
     */
    public abstract String getChannelName();

    public abstract String getChannelVersion();

    /**
     * 渠道插件是否正常
     */
    public abstract boolean isWork();

    /**
     * 开始调用渠道 SDK的初始化方法
     */
    public abstract void startInitChannelSDK(String appInfoJsonString, ChannelSDKNotifyInterface channelSDKNotifyInterface);

    /**
     * 退出游戏的方法，主要用于需要调用渠道退出的接口
     */
    public abstract void channelExitGame();
}
