package com.bribetra.sdk.vast.error;

/**
 * VAST error codes, sent to the ad's error URLs in place of [ERRORCODE].
 */
public enum VastError {
    DURATION_MISMATCH(202),
    NO_SUPPORTED_MEDIA(403),
    UNDEFINED(900);

    /**
     * The number that replaces [ERRORCODE], e.g. 403 when no media file is supported.
     */
    public final int code;

    VastError(int code) {
        this.code = code;
    }
}
