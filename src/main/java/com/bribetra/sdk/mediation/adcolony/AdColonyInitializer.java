package com.bribetra.sdk.mediation.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.bribetra.sdk.model.AdSettings;

/**
 * Before each request, hands AdColony the user's age and gender when the app has told them.
 */
final class AdColonyInitializer {

    void initialize(Activity activity, AdSettings settings) {
        // With no app options there is nothing to attach metadata to, so nothing is sent.
        if (settings == null || AdColony.getAppOptions() == null) {
            return;
        }
        AdColonyUserMetadata metadata = new AdColonyUserMetadata();
        if (settings.gender != null) {
            // Any gender other than MALE is sent as "female".
            metadata.setUserGender(settings.gender == AdSettings.Gender.MALE ? "male" : "female");
        }
        if (settings.getBirthYear() != null) {
            // Age is the current year minus the birth year; the birthday itself is ignored, so the
            // age can be one too high.
            metadata.setUserAge(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - settings.getBirthYear());
        }
        AdColony.getAppOptions().setUserMetadata(metadata);
    }
}
