package com.bribetra.sdk.mediation.consent;

import android.content.Context;

import com.bribetra.sdk.model.consent.ConsentState;

/**
 * Amazon's consent adapter: the Amazon ads SDK takes no consent call, so the consent stops here.
 */
public final class AmazonConsentAdapter implements ConsentAdapter {

    @Override
    public String getVendorName() {
        // The vendor id this adapter answers to.
        return "amazon";
    }

    @Override
    public boolean needsConsentString() {
        // No consent string is asked for, so setConsentString gets nothing to do.
        return false;
    }

    @Override
    public void setConsentString(Context context, String consentString) {
    }

    @Override
    public void applyConsent(Context context, ConsentState consentState) {
    }
}
