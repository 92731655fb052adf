package com.bribetra.sdk.activity.base;

import com.bribetra.sdk.player.PlayerController;
import com.bribetra.sdk.player.PlayerData;

import java.util.ArrayList;
import java.util.List;

/**
 * The playback's events in an ad activity, told to each listener.
 */
public final class PlayerEvents {

    /**
     * Listeners are told in the order they were added. The list takes duplicates, so a listener
     * added twice hears every event twice.
     */
    public final List<Listener> listeners = new ArrayList<>();

    public interface Listener {

        void onPlaybackEnded(PlayerController controller);

        void onPlayerUpdate(PlayerController controller, PlayerData data);
    }
}
