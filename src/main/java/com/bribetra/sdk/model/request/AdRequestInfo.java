package com.bribetra.sdk.model.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner size asked for: a fixed size in dp, or RESPONSIVE (the screen width).
 */
public enum AdRequestInfo {
    RESPONSIVE("responsive", 0, 0),
    BANNER("320x50", 320, 50),
    LEADERBOARD("728x90", 728, 90);

    public final String bannerFormat;
    public final int width;
    public final int height;

    AdRequestInfo(String bannerFormat, int width, int height) {
        this.bannerFormat = bannerFormat;
        this.width = width;
        this.height = height;
    }

    public static List<Integer> getSupportedHeights() {
        List<Integer> heights = new ArrayList<>();
        for (AdRequestInfo info : values()) {
            if (info != RESPONSIVE) {
                heights.add(info.height);
            }
        }
        return heights;
    }
}
