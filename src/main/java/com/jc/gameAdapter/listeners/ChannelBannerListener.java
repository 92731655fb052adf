/*
 * Listener counterpart of the banner notify callbacks, reporting show success or failure together
 * with the adapter that showed the banner.
 */
package com.jc.gameAdapter.listeners;

import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;

public interface ChannelBannerListener {
    /**
     * 展示成功
     */
    void onChannelShowBannerSuccess(ChannelPluginBannerAdapter pChannelPluginBannerAdapter);

    /**
     * 展示失败
     *
     * @param errorCode 错误码
     * @param msg       错误信息
     */
    void onChannelShowBannerFailure(ChannelPluginBannerAdapter pChannelPluginBannerAdapter, String errorCode, String msg);

}
