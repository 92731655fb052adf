package com.bribetra.sdk.model.options;

/**
 * How a native ad's video plays: muted, started when at least visibilityThreshold percent of it
 * is on screen (autoPlay), and defaultSize dp high when its parent does not size it.
 */
public final class VideoOptions {

    public boolean muted = true;
    public boolean autoPlay = true;
    /**
     * A percentage from 0 to 100; at 50, play starts once half the video is on screen.
     */
    public int visibilityThreshold = 50;
    public int defaultSize = 180;
}
