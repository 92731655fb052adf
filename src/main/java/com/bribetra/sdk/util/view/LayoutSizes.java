package com.bribetra.sdk.util.view;

import android.view.ViewGroup;

/**
 * Sizes of layout params; a view without params fills its parent.
 */
public final class LayoutSizes {

    private LayoutSizes() {
    }

    public static int width(ViewGroup.LayoutParams params) {
        return params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.width;
    }

    public static int height(ViewGroup.LayoutParams params) {
        return params == null ? ViewGroup.LayoutParams.MATCH_PARENT : params.height;
    }
}
