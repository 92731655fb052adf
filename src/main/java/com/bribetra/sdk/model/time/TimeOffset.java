package com.bribetra.sdk.model.time;

/**
 * A VAST time: "HH:MM:SS" or "HH:MM:SS.mmm", or a percentage ("25%") of a duration.
 */
public final class TimeOffset {

    public final long millis;

    private TimeOffset(long millis) {
        this.millis = millis;
    }

    public static TimeOffset parse(String text, long durationMs) {
        // Null text throws NullPointerException, and a non-numeric part throws
        // NumberFormatException.
        String value = text.trim();
        if (value.endsWith("%")) {
            // E.g. "25%" of 20000 ms gives 5000; the fraction is truncated toward zero.
            return new TimeOffset((long) (Double.parseDouble(value.substring(0, value.length() - 1)) * durationMs / 100d));
        }
        String[] parts = value.split(":");
        double seconds = 0;
        for (String part : parts) {
            // Each colon shifts the sum by 60, so "01:02:03.5" is 3723.5 s, or 3723500 ms. A bare
            // "90" reads as 90 s.
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return new TimeOffset(Math.round(seconds * 1000));
    }
}
