package com.bribetra.sdk.mediation.admob;

import android.os.Bundle;

import com.bribetra.sdk.model.AdSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

/**
 * Builds AdMob's request from the user's data and consent: without consent the ads are
 * non-personalized ("npa" = "1" in AdMob's extras).
 */
public final class AdRequestBuilder {

    private final NetworkConfig config;
    /**
     * Null means no gender goes into the request.
     */
    AdSettings settings = null;
    /**
     * Null means unknown; only an explicit false makes the ads non-personalized, so unknown
     * consent still sends personalized requests.
     */
    private Boolean consent = null;

    public AdRequestBuilder(NetworkConfig config) {
        this.config = config;
    }

    public void setConsent(Boolean consent) {
        this.consent = consent;
    }

    public AdRequest build() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (this.settings != null && this.settings.gender != null) {
            // Any gender other than MALE maps to GENDER_FEMALE.
            builder.setGender(this.settings.gender == AdSettings.Gender.MALE ? AdRequest.GENDER_MALE : AdRequest.GENDER_FEMALE);
        }
        if (Boolean.FALSE.equals(this.consent)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }
}
