package com.bribetra.sdk.player;

/**
 * Which players may be used; ExoPlayer only when switched on (and present).
 */
public final class PlayerConfig {

    /**
     * Off unless set; with the default, ExoPlayer is never used.
     */
    public boolean exoPlayerEnabled = false;
}
