package com.bribetra.sdk.util.layout;

/**
 * One measure pass of a view keeping an aspect ratio (width over height): compute() gives the
 * largest width x height at that ratio inside the max bounds (null: no bound), grown to the min
 * bounds.
 */
public final class MeasureState {

    public double aspectRatio = 16d / 9d;
    public Integer minWidth;
    public Integer maxWidth;
    public Integer minHeight;
    public Integer maxHeight;
    public int width;
    public int height;

    /**
     * Drops the bounds and the result of the last pass; the ratio stays.
     */
    public void reset() {
        this.minWidth = null;
        this.maxWidth = null;
        this.minHeight = null;
        this.maxHeight = null;
        this.width = 0;
        this.height = 0;
    }

    /**
     * The max bounds decide the size at the ratio, and the min bounds are applied only afterwards,
     * per dimension, so a min bound can break the ratio.
     */
    public void compute() {
        double w;
        double h;
        if (this.maxWidth == null && this.maxHeight == null) {
            // With no max bound, only minWidth sizes the view; without it the result is 0x0 before
            // the min bounds.
            w = this.minWidth == null ? 0 : this.minWidth;
            h = w / this.aspectRatio;
        } else if (this.maxHeight == null) {
            w = this.maxWidth;
            h = w / this.aspectRatio;
        } else if (this.maxWidth == null) {
            h = this.maxHeight;
            w = h * this.aspectRatio;
        } else if (this.maxWidth / this.aspectRatio <= this.maxHeight) {
            w = this.maxWidth;
            h = w / this.aspectRatio;
        } else {
            h = this.maxHeight;
            w = h * this.aspectRatio;
        }
        // The cast truncates, so 1422.2 becomes 1422.
        this.width = Math.max((int) w, this.minWidth == null ? 0 : this.minWidth);
        this.height = Math.max((int) h, this.minHeight == null ? 0 : this.minHeight);
    }
}
