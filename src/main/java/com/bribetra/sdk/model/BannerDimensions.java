package com.bribetra.sdk.model;

/**
 * A banner's size in pixels.
 */
public final class BannerDimensions {

    /**
     * Sizes are in pixels, not dp; AdRequestInfo.toDimensions converts from dp.
     */
    public final int width;
    public final int height;

    public BannerDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
