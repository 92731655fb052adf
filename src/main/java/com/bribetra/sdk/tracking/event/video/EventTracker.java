package com.bribetra.sdk.tracking.event.video;

import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.sdk.tracking.TrackingReport;
import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.vast.ad.tracking.TrackingEvent;
import com.bribetra.sdk.vast.error.VastError;

import java.util.List;
import java.util.Locale;

/**
 * Fires a video ad's tracking pixels, with the VAST macros [CONTENTPLAYHEAD] and [ERRORCODE]
 * filled in. COMPLETE is fired once per ad, also across a recreated activity.
 */
public final class EventTracker {

    /**
     * Public so the caller can carry it across a recreated activity, as with wasCompleted.
     */
    public boolean impressionTracked;
    private boolean completed;

    /**
     * wasCompleted comes from the previous instance, so COMPLETE is not fired a second time after
     * the activity is recreated.
     */
    public EventTracker(boolean impressionTracked, boolean wasCompleted) {
        this.impressionTracked = impressionTracked;
        this.completed = wasCompleted;
    }

    /**
     * model is not used; the URLs are given directly.
     */
    public void trackEvent(String name, List<String> urls, AdModel model, Long position) {
        trackUrls(name, urls, position, null);
    }

    public void trackVastEvent(AdModel model, TrackingEvent event, long position) {
        if (event == TrackingEvent.COMPLETE) {
            if (this.completed) {
                return;
            }
            // Set before the URLs are sent, so a second COMPLETE is skipped even if the first sent
            // nothing.
            this.completed = true;
        }
        trackUrls(event.key, model.getTrackingUrls(event.key), position, null);
    }

    public void trackVastError(AdModel model, VastError error, Long position) {
        // With no model there are no URLs to fire, so the error is dropped.
        if (model != null) {
            trackUrls("error " + error.code, model.getTrackingUrls("e"), position, error);
        }
    }

    private static void trackUrls(String name, List<String> urls, Long position, VastError error) {
        AdLog.debug("Tracking %s (%d url(s))", name, urls.size());
        for (String url : urls) {
            TrackingReport report = new TrackingReport();
            // A null position, or no error, empties the macro rather than leaving
            // "[CONTENTPLAYHEAD]" or "[ERRORCODE]" in the URL.
            report.url = url.replace("[CONTENTPLAYHEAD]", position == null ? "" : playhead(position))
                    .replace("[ERRORCODE]", error == null ? "" : String.valueOf(error.code));
            report.start();
        }
    }

    /**
     * HH:MM:SS.mmm, e.g. 3723004 ms gives "01:02:03.004". Hours do not wrap, so 100 h and more
     * gives three digits.
     */
    private static String playhead(long ms) {
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
