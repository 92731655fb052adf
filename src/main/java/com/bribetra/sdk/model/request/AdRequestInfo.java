package com.bribetra.sdk.model.request;

import android.content.Context;

import com.bribetra.sdk.model.BannerDimensions;
import com.bribetra.sdk.util.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner size asked for: a fixed size in dp, or RESPONSIVE (the screen width).
 */
public enum AdRequestInfo {
    /**
     * RESPONSIVE has no fixed size. Its 0 x 0 is not a real size, so getSupportedHeights leaves it
     * out.
     */
    RESPONSIVE("responsive", 0, 0),
    BANNER("320x50", 320, 50),
    LEADERBOARD("728x90", 728, 90),
    MREC("300x250", 300, 250);

    public final String bannerFormat;
    public final int width;
    public final int height;

    AdRequestInfo(String bannerFormat, int width, int height) {
        this.bannerFormat = bannerFormat;
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the fixed heights in dp, in declaration order: 50, 90, 250.
     */
    public static List<Integer> getSupportedHeights() {
        List<Integer> heights = new ArrayList<>();
        for (AdRequestInfo info : values()) {
            if (info != RESPONSIVE) {
                heights.add(info.height);
            }
        }
        return heights;
    }

    /** This fixed size in pixels (RESPONSIVE has none). */
    public BannerDimensions toDimensions(Context context) {
        // Each side goes through DisplayUtils.dpToPx; RESPONSIVE's sides are 0 dp.
        return new BannerDimensions(DisplayUtils.dpToPx(context, this.width), DisplayUtils.dpToPx(context, this.height));
    }
}
