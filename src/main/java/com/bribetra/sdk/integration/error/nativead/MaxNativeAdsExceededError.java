/*
 * Defines the MAX_NB_AD_EXCEEDED SdkError, whose single message states a limit of 10 simultaneous
 * native ads, set through nbAdToLoad.
 */
package com.bribetra.sdk.integration.error.nativead;

import com.bribetra.sdk.error.SdkError;

public final class MaxNativeAdsExceededError extends SdkError {

    public MaxNativeAdsExceededError() {
        super(
                "MAX_NB_AD_EXCEEDED",
                "You cannot load more than 10 native ads simultaneously. Reduce the value given in nbAdToLoad parameter."
        );
    }
}
