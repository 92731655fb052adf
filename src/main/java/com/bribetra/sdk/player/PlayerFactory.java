package com.bribetra.sdk.player;

import android.content.Context;

import com.bribetra.sdk.util.AdLog;

public final class PlayerFactory {

    private PlayerConfig config = null;

    public PlayerFactory() {
        this(new PlayerConfig());
    }

    public PlayerFactory(PlayerConfig pConfig) {
        this.config = pConfig;
    }

    /**
     * Only NoClassDefFoundError is caught; any other failure while building the ExoPlayer
     * controller propagates out of createPlayer.
     */
    private static PlayerController createExoPlayer(Context pContext) {
        // if exoplayer 2 is in the classpath
        // create a ExoPlayer 2 player controller
        try {
            return new ExoPlayer2PlayerController(pContext);
        } catch (NoClassDefFoundError e) {
            // exoplayer 2 is not in the classpath
            return null;
        }
    }

    public final PlayerController createPlayer(Context pContext) {
        PlayerController player = null;

        // if allowed, prefer exo player
        if (this.config.exoPlayerEnabled) {
            player = PlayerFactory.createExoPlayer(pContext);
        }

        // Never returns null: the MediaPlayer controller is used whenever ExoPlayer is disabled or
        // unavailable.
        if (player == null) {
            player = new MediaPlayerPlayerController(pContext);
        }

        AdLog.info("Will display video content using player: %s", player.getName());

        return player;
    }

}
