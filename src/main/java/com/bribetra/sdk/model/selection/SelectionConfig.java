package com.bribetra.sdk.model.selection;

import java.util.HashMap;
import java.util.Map;

/**
 * How media files are ranked: only types matching typePattern, penalties per step of size away
 * from the screen (sizeStep, over/underSizeWeight) and per step of bitrate away from
 * referenceValue kbit/s, plus a weight per type. The lowest score is the best.
 */
public final class SelectionConfig {

    /**
     * A regex over MIME types; the default accepts mp4, 3gpp and webm video.
     */
    public String typePattern = "video/(mp4|3gpp|webm)";
    public double sizeStep = 0.5;
    public double overSizeWeight = 1;
    /**
     * Being too small costs twice as much as being too large (2 against 1).
     */
    public double underSizeWeight = 2;
    public final Map<String, Double> typeWeights = new HashMap<>();
    public double referenceValue = 1000;
    public double valueStep = 0.5;
    public double valueWeight = 1;

    public SelectionConfig() {
        // By default only webm has a type weight, which is 1.
        this.typeWeights.put("video/webm", 1d);
    }
}
