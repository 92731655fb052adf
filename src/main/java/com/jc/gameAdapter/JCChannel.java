package com.jc.gameAdapter;

/**
 * The ad channels that an ad config may name. Each is a single constant, so channels are compared
 * by reference and used as map keys.
 */
public enum JCChannel {
    CHANNEL_H5AD("h5ad"),
    CHANNEL_OFFLINE("offline"),
    CHANNEL_360("360"),
    CHANNEL_TORVANIX("torvanix");

    private final String channelName;

    JCChannel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public boolean isSame(String name) {
        return channelName.equals(name);
    }

    /**
     * Returns null for a name that no channel has.
     */
    public static JCChannel getChannelByName(String name) {
        // This is a linear scan over the four channels. A null or unknown name matches none, so
        // null is returned.
        for (JCChannel channel : values()) {
            if (channel.isSame(name)) {
                return channel;
            }
        }
        return null;
    }
}
