package com.bribetra.sdk.request.data;

import com.bribetra.sdk.model.AdSettings;

/**
 * The user section ("u") of a Next request.
 */
public final class UserData {

    public AdSettings.Gender gender;
    public AdSettings.MaritalStatus maritalStatus;
    /**
     * Boxed so that null can stand for "not set".
     */
    public Integer birthYear;
    public Double latitude;
    public Double longitude;

    /**
     * Takes the settings the app has set, if any.
     */
    public static final class Collector {
        /**
         * Read once when the collector is made; settings changed later are not seen by it.
         */
        public final AdSettings settings = AdSettings.getCurrent();
    }
}
