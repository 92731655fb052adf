/*
 * Defines the INIT_NOT_CALLED SdkError for interstitial use before initialization; its second line
 * says to call BribeTra.Interstitial.init() in the first Activity's onCreate().
 */
package com.bribetra.sdk.integration.error.interstitial;

import com.bribetra.sdk.error.SdkError;

import java.util.Arrays;

public final class InterstitialNotInitializedError extends SdkError {

    public InterstitialNotInitializedError() {
        super(
                "INIT_NOT_CALLED",
                Arrays.asList(
                        "Interstitial ads have not been initialized.",
                        "Add BribeTra.Interstitial.init(); in your first Activity onCreate()."
                )
        );
    }
}
