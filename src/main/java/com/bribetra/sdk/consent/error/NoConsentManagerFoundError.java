/*
 * Builds the "NO_CMP_FOUND" SdkError for a missing consent manager provider, with a headline
 * followed by indented hints about adding the library and a keep rule.
 */
package com.bribetra.sdk.consent.error;

import com.bribetra.sdk.error.SdkError;

import java.util.Arrays;

public final class NoConsentManagerFoundError extends SdkError {

    /**
     * Initialize an SdkError using a specific error code and message.
     */
    public NoConsentManagerFoundError() {
        // The first list entry is the headline and the indented entries are the checklist hints.
        super(
                "NO_CMP_FOUND",
                Arrays.asList(
                        "Cannot find consent manager provider in your classpath.",
                        "    - Check that consent-manager is included in your project.",
                        "    - Add '-keep com.ogury.consent.manager.**' in your proguard config."
                )
        );
    }

}
