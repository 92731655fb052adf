/*
 * Callbacks through which an interstitial adapter reports request and show outcomes and closing,
 * each passing the adapter itself so the receiver can tell which one fired.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;

public interface ChannelInterNotifyAdListener {
    void sendChannelRequestSuccess(ChannelPluginInterAdapter pChannelPluginInterAdapter);

    /**
     * Failure callbacks carry a string error code and a message, while success callbacks carry
     * only the adapter.
     */
    void sendChannelRequestFailure(ChannelPluginInterAdapter pChannelPluginInterAdapter, String errorCode, String msg);

    void sendChannelShowSuccess(ChannelPluginInterAdapter pChannelPluginInterAdapter);

    void sendChannelShowFailure(ChannelPluginInterAdapter pChannelPluginInterAdapter, String errorCode, String msg);

    void sendChannelClosed(ChannelPluginInterAdapter pChannelPluginInterAdapter, boolean isClickAd);
}
