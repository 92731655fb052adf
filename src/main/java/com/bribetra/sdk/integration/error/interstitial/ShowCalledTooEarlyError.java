/*
 * Defines the SHOW_CALLED_TOO_EARLY SdkError, built from one message string rather than a list.
 */
package com.bribetra.sdk.integration.error.interstitial;

import com.bribetra.sdk.error.SdkError;

public final class ShowCalledTooEarlyError extends SdkError {

    public ShowCalledTooEarlyError() {
        super(
                "SHOW_CALLED_TOO_EARLY",
                "Wait before calling BribeTra.Interstitial.show() again."
        );
    }
}
