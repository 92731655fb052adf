package com.bribetra.sdk.player;

import android.net.Uri;

import java.util.Locale;

/**
 * What a player was doing when something happened to it: its name, state, position and media,
 * with a message (or the failure's).
 */
public final class PlayerData {

    public final String playerName;
    public final PlayerState state;
    public final long currentPosition;
    public final Uri mediaUri;
    public final String message;

    /**
     * Takes a snapshot of the player when constructed; later changes to the player are not
     * reflected.
     */
    public PlayerData(PlayerController player, Uri mediaUri, String message) {
        this.playerName = player.getName();
        this.state = player.getState();
        this.currentPosition = player.getPosition();
        this.mediaUri = mediaUri;
        this.message = message;
    }

    /**
     * The message is the failure's toString, or "null" when error is null.
     */
    public PlayerData(PlayerController player, Uri mediaUri, Throwable error) {
        this(player, mediaUri, String.valueOf(error));
    }

    /**
     * Locale.US keeps the position digits the same on every device, e.g. "Position: 1500 ms".
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "Player: %s - State: %s - Position: %d ms - Media: %s - %s", this.playerName, this.state, this.currentPosition, this.mediaUri, this.message);
    }
}
