package com.bribetra.sdk.mediation.nativead;

import com.bribetra.sdk.model.tracking.AdEvent;

/**
 * A loaded native ad: its details and the tracker its views report events to.
 */
public class NativeAd {

    public Tracker tracker;
    /**
     * Created with the ad and never replaced, so callers may fill in the returned Details
     * directly.
     */
    private final Details details = new Details();

    public Details getDetails() {
        return this.details;
    }

    public interface Tracker {
        void track(AdEvent event);
    }

    public static final class Details {
        /**
         * The ad's detail url, naming the ad in error reports.
         */
        public String url;
    }
}
