package com.fyber.inneractive.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The video's progress bar, inflated from the ia_video_view layout.
 */
public class IAsmoothProgressBar extends ProgressBar {
    /**
     * Layout inflation calls the (Context, AttributeSet) constructor.
     */
    public IAsmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
