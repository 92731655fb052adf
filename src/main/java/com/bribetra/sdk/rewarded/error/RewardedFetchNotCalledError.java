package com.bribetra.sdk.rewarded.error;

import com.bribetra.sdk.error.SdkError;

import java.util.Arrays;

public final class RewardedFetchNotCalledError extends SdkError {

    /**
     * Initialize an SdkError using a specific error code and message.
     */
    public RewardedFetchNotCalledError() {
        // The two messages are passed as a list rather than joined into one string.
        super("FETCH_NOT_CALLED", Arrays.asList("Rewarded ads must be fetched manually.", "Use BribeTra.Rewarded.fetch(); to fetch one."));
    }

}
