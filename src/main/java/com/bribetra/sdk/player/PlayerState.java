package com.bribetra.sdk.player;

/**
 * A player controller's state; COMPLETED and ERROR are terminal.
 */
public enum PlayerState {
    IDLE(0, false),
    PREPARING(1, false),
    PREPARED(2, false),
    READY(3, false),
    PLAYING(4, false),
    COMPLETED(5, true),
    ERROR(6, true);

    /**
     * Codes run 0 to 6 in declaration order.
     */
    public final int code;
    public final boolean terminal;

    PlayerState(int code, boolean terminal) {
        this.code = code;
        this.terminal = terminal;
    }
}
