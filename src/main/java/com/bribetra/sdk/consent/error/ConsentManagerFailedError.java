/*
 * Turns a failed consent manager result into an SdkError whose code is the result's own error
 * code, or "CMP_ERROR" when that code is empty, with a message naming the provider.
 */
package com.bribetra.sdk.consent.error;

import com.bribetra.sdk.consent.ConsentManagerResult;
import com.bribetra.sdk.error.SdkError;
import com.bribetra.sdk.util.StringUtils;

import java.util.Locale;

public final class ConsentManagerFailedError extends SdkError {

    /**
     * Initialize an SdkError using a specific error code and message.
     */
    public ConsentManagerFailedError(ConsentManagerResult consentManagerResult) {
        // Only the error code falls back; the message below still prints the raw errorCode.
        super(!StringUtils.isEmpty(consentManagerResult.errorCode) ? consentManagerResult.errorCode : "CMP_ERROR",
                String.format(
                        Locale.US,
                        "Consent manager provider %s failed with error code: %s",
                        consentManagerResult.provider.getName(),
                        consentManagerResult.errorCode
                )
        );
    }

}
