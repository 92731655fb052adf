package com.bribetra.sdk.mediation.consent;

import android.content.Context;

import com.bribetra.sdk.model.consent.ConsentState;

/**
 * The consent of a network that reads it when its SDK starts: the adapter only keeps it.
 */
public final class ConsentInfo implements ConsentAdapter {

    private final String vendorName;
    /**
     * Null until applyConsent runs; public so it can be read when the network starts.
     */
    public ConsentState consentState;

    public ConsentInfo(String vendorName) {
        this.vendorName = vendorName;
    }

    @Override
    public String getVendorName() {
        return this.vendorName;
    }

    @Override
    public boolean needsConsentString() {
        return false;
    }

    @Override
    public void setConsentString(Context context, String consentString) {
    }

    @Override
    public void applyConsent(Context context, ConsentState consentState) {
        // Only the latest state is kept; nothing is sent to the network from here.
        this.consentState = consentState;
    }
}
