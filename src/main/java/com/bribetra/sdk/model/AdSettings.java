package com.bribetra.sdk.model;

import android.location.Location;

/**
 * What the app tells about its user; none until the app sets them.
 */
public final class AdSettings {

    /**
     * There is one process-wide instance, null until the app sets one; getter and setter share the
     * class lock.
     */
    private static AdSettings current = null;

    public Gender gender;
    public MaritalStatus maritalStatus;
    /**
     * This is boxed, so null means no birth year was given.
     */
    private Integer birthYear;
    public Location location;

    /**
     * Returns null when the app has set no settings.
     */
    public static synchronized AdSettings getCurrent() {
        return current;
    }

    public static synchronized void setCurrent(AdSettings settings) {
        current = settings;
    }

    public Integer getBirthYear() {
        return this.birthYear;
    }

    public void setBirthYear(Integer birthYear) {
        this.birthYear = birthYear;
    }

    public enum Gender {
        MALE("m"),
        FEMALE("f");

        /**
         * A one-letter code per value; it is independent of the constant's name.
         */
        public final String code;

        Gender(String code) {
            this.code = code;
        }
    }

    public enum MaritalStatus {
        SINGLE("s"),
        MARRIED("m");

        public final String code;

        MaritalStatus(String code) {
            this.code = code;
        }
    }
}
