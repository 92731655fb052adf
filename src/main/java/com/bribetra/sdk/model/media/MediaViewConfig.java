package com.bribetra.sdk.model.media;

/**
 * Bounds of a native ad's media view: its largest size and, for video, its smallest width (dp).
 */
public final class MediaViewConfig {

    public Integer maxWidth;
    public Integer maxHeight;
    /**
     * This is in dp and applies only to video; it defaults to 120.
     */
    public Integer minimumMediaWidth = 120;
}
