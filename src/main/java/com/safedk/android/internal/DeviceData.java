package com.safedk.android.internal;

import java.util.Locale;

/** What the device report tells of the device. */
public class DeviceData {

    /** The audience the device belongs to: its country, else its language. */
    public String getAudience() {
        Locale locale = Locale.getDefault();
        // The country when the locale has one, e.g. "US"; a locale with only a language gives e.g.
        // "fr".
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getCountry();
    }
}
