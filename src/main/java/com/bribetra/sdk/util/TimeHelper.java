package com.bribetra.sdk.util;

import java.util.Date;

public final class TimeHelper {

    private TimeHelper() {
    }

    /**
     * A new Date for each call, holding the current time in milliseconds.
     */
    public static Date now() {
        return new Date();
    }
}
