package com.bribetra.sdk.rewarded.error;

import com.bribetra.sdk.error.SdkError;

public final class RewardedShowTooEarlyError extends SdkError {

    /**
     * Initialize an SdkError using a specific error code and message.
     */
    public RewardedShowTooEarlyError() {
        // Error code SHOW_CALLED_TOO_EARLY, used when show is called again too soon.
        super("SHOW_CALLED_TOO_EARLY", "Wait before calling BribeTra.Rewarded.show() again.");
    }

}
