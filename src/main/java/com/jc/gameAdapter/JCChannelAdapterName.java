package com.jc.gameAdapter;

/**
 * The adapter class of each channel. Its static initSDK, initActivity and initApplication are
 * invoked by name.
 */
public class JCChannelAdapterName {

    public static String getAdapterNameByChannel(JCChannel channel) {
        // A null channel, which getChannelByName returns for an unknown name, makes this switch
        // throw NullPointerException before default is reached.
        switch (channel) {
            case CHANNEL_H5AD:
                return "com.jc.h5adlib.AdHelper";
            case CHANNEL_OFFLINE:
                return "com.jc.offlinelib.OfflineAdHelper";
            case CHANNEL_360:
                return "com.jc.qh360lib.QihooAdHelper";
            case CHANNEL_TORVANIX:
                return "com.jalmetro.AdHelper";
            default:
                return null;
        }
    }
}
