/*
 * Maps the app's consent state onto ironSource's single boolean consent flag; ironSource needs no
 * consent string, so only applyConsent has an effect, and it reaches the SDK through a wrapper
 * that logs each call and forwards it only when SafeDK reports the SDK enabled.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.content.Context;

import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.model.consent.ConsentState;
import com.ironsource.mediationsdk.IronSource;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class IronSourceConsentAdapter implements ConsentAdapter {

    // Forwards the call only when SafeDK has the SDK enabled, timing it.
    public static void measuredSetConsent(boolean consent) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
            IronSource.setConsent(consent);
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        }
    }

    @Override
    public final boolean needsConsentString() {
        // False tells the caller no consent string is needed, so setConsentString below has
        // nothing to store.
        return false;
    }

    @Override
    public final void setConsentString(Context context, String str) {
    }

    @Override
    public final String getVendorName() {
        return "ironsource-ltd";
    }

    @Override
    public final void applyConsent(Context context, ConsentState consentState) {
        // Only GRANTED and DENIED reach ironSource; any other state, and null, leaves the SDK's
        // earlier consent setting unchanged.
        if (consentState == ConsentState.GRANTED) {
            measuredSetConsent(true);
        } else if (consentState == ConsentState.DENIED) {
            measuredSetConsent(false);
        }
    }
}
