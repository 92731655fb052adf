/*
 * Error for an ad network that failed to show, with code AD_NETWORK_ERROR and a message naming the
 * network and its error code.
 */
package com.bribetra.sdk.error;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.util.mediation.MediationHelper;

import java.util.Locale;

public final class AdNetworkShowError extends SdkError {

    public AdNetworkShowError(AdError2 error) {
        // Locale.US keeps the formatted message the same on every device locale; the network name
        // passes through MediationHelper.getNetworkName before formatting.
        super(
                "AD_NETWORK_ERROR",
                String.format(
                        Locale.US,
                        "Ad network %s failed to show with error code: %s",
                        MediationHelper.getNetworkName(error.networkName),
                        error.getCode()
                )
        );
    }
}
