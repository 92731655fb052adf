package com.jc.gameAdapter.listeners;

import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;

/**
 * Interstitial results tagged with the adapter. Unlike ChannelInterNotifyAdListener, it has no
 * closed callback.
 */
public interface ChannelInterAdListener {
    /**
     * 请求成功
     */
    void onChannelRequestSuccess(ChannelPluginInterAdapter pChannelPluginInterAdapter);

    /**
     * 请求失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onChannelRequestFailure(ChannelPluginInterAdapter pChannelPluginInterAdapter, String errorCode, String msg);


    /**
     * Show succeeded. A failed show is reported through onChannelShowFailure instead.
     */
    void onChannelShowSuccess(ChannelPluginInterAdapter pChannelPluginInterAdapter);

    /**
     * 展示失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onChannelShowFailure(ChannelPluginInterAdapter pChannelPluginInterAdapter, String errorCode, String msg);
}
