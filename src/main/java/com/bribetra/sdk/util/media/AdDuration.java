package com.bribetra.sdk.util.media;

import com.bribetra.sdk.model.ad.creative.AdModel;

public final class AdDuration {

    private AdDuration() {
    }

    /**
     * The creative's duration in ms; 0 without a creative.
     */
    public static long get(AdModel model) {
        // A 0 duration also makes AdPresenter skip quartile tracking.
        return model == null ? 0L : model.durationMs;
    }
}
