/*
 * Maps the app's consent state onto AppLovin's user-consent privacy flag. AppLovin needs no
 * consent string, so only applyConsent has an effect. It forwards through a static wrapper that
 * calls AppLovinPrivacySettings only while the com.applovin SDK is enabled.
 */
package com.bribetra.sdk.mediation.applovin;

import android.content.Context;

import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.model.consent.ConsentState;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class AppLovinConsentAdapter implements ConsentAdapter {
    @Override
    public final String getVendorName() {
        return "applovin-corporation";
    }

    @Override
    public final boolean needsConsentString() {
        return false;
    }

    /**
     * Empty body: any string passed here is ignored, which fits needsConsentString returning
     * false.
     */
    @Override
    public final void setConsentString(Context context, String region) {
    }

    @Override
    public final void applyConsent(Context context, ConsentState consentState) {
        // UNKNOWN is treated like DENIED, so consent is only reported as given on an explicit
        // GRANTED; any other value, null included, leaves AppLovin's setting as it was.
        if (consentState == ConsentState.GRANTED) {
            safedkAppLovinPrivacySettingsSetHasUserConsent(true, context);
        } else if (consentState == ConsentState.DENIED || consentState == ConsentState.UNKNOWN) {
            safedkAppLovinPrivacySettingsSetHasUserConsent(false, context);
        }
    }
    /**
     * Logs the call, then sets the flag between StartTimeStats start and stop measures keyed by
     * the method descriptor, but only if DexBridge reports com.applovin enabled; otherwise nothing
     * is set.
     */
    public static void safedkAppLovinPrivacySettingsSetHasUserConsent(boolean hasUserConsent, Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
            AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinPrivacySettings;->setHasUserConsent(ZLandroid/content/Context;)V");
        }
    }
}
