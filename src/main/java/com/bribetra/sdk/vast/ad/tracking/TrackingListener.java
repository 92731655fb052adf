package com.bribetra.sdk.vast.ad.tracking;

/**
 * Told of each VAST event an ad's playback reached.
 */
public interface TrackingListener {

    /**
     * AdPresenter calls this after the event tracker has recorded the event.
     */
    void onTrackingEvent(TrackingEvent event);
}
