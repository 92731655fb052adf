package com.bribetra.sdk.mediation.consent;

import android.content.Context;

import com.bribetra.sdk.model.consent.ConsentState;

/**
 * Hands the user's consent to one network, named by its vendor id.
 */
public interface ConsentAdapter {

    String getVendorName();

    /**
     * Whether the network wants the consent string as well as the consent state.
     */
    boolean needsConsentString();

    void setConsentString(Context context, String consentString);

    void applyConsent(Context context, ConsentState consentState);
}
