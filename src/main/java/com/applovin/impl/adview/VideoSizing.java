package com.applovin.impl.adview;

/**
 * A video view whose surface can be set to the video's size.
 */
public interface VideoSizing {
    /**
     * Takes the video's own width and height, not the view's.
     */
    void setVideoSize(int width, int height);
}
