package com.bribetra.sdk.core.ad.state;

/**
 * Where one network of a waterfall got to, reported under its code.
 */
public enum LoadState {
    NOT_LOADED(0),
    LOADING(1),
    LOAD_ERROR(2),
    READY_NOT_SHOWN(3),
    SHOWN(4),
    CLICKED(5),
    CLOSED(6);

    /**
     * These codes are what gets reported, so keep each value fixed when adding or reordering
     * states.
     */
    public final int code;

    LoadState(int code) {
        this.code = code;
    }
}
