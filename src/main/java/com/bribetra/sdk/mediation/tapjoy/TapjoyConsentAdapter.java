package com.bribetra.sdk.mediation.tapjoy;

import android.content.Context;

import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.model.consent.ConsentState;
import com.tapjoy.Tapjoy;

/**
 * Hands the user's consent to Tapjoy: "1" when granted, "0" when denied; an unknown one is left
 * unset.
 */
final class TapjoyConsentAdapter implements ConsentAdapter {

    @Override
    public String getVendorName() {
        return "tapjoy-inc";
    }

    @Override
    public boolean needsConsentString() {
        // Tapjoy takes a plain "1" or "0" flag, so no consent string is needed and
        // setConsentString does nothing.
        return false;
    }

    @Override
    public void setConsentString(Context context, String consentString) {
    }

    @Override
    public void applyConsent(Context context, ConsentState consentState) {
        // UNKNOWN and NOT_APPLICABLE make no call, so whatever Tapjoy was last given stays in
        // force.
        if (consentState == ConsentState.GRANTED) {
            Tapjoy.setUserConsent("1");
        } else if (consentState == ConsentState.DENIED) {
            Tapjoy.setUserConsent("0");
        }
    }
}
