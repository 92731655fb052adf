package com.fyber.inneractive.sdk.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.fyber.inneractive.sdk.config.UnitConfig;
import com.fyber.inneractive.sdk.config.enums.UnitDisplayType;
import com.fyber.inneractive.sdk.util.Size;

/**
 * The base of the ad views: a RelativeLayout that sizes itself for its unit's display type
 * (computeSize), capped at maxWidth, and tells its listener of clicks and of the video's end.
 */
public abstract class AdViewBase extends RelativeLayout {

    public interface OnWindowFocusChangedListener {
        void onWindowFocusChanged();
    }

    public interface Listener {
        /**
         * action tells what was clicked (VideoAdView: 1 mute, 3 call to action, 4 end card, 5
         * expand, 6 skip, 7 video, 8 end card button, -1 an overlay).
         */
        void onClickAction(int action);

        void onVideoPlaybackEnd();
    }

    public Listener listener;
    /**
     * Integer.MAX_VALUE means there is no cap.
     */
    public int maxWidth = Integer.MAX_VALUE;
    /**
     * A DEFAULT unit that is auto-sized takes the size of its video.
     */
    public boolean autoSized;
    protected UnitConfig unitConfig;
    protected UnitDisplayType displayType;

    public AdViewBase(Context context) {
        super(context);
    }

    /**
     * The video views' constructor; the char only tells it apart.
     */
    public AdViewBase(Context context, char unused) {
        super(context);
    }

    public void setUnitConfig(UnitConfig unitConfig) {
        this.unitConfig = unitConfig;
        // unitConfig must not be null. The display type is read once, here.
        this.displayType = unitConfig.getVideoConfig().getUnitDisplayType();
    }

    /**
     * Writes this view's size for the container's size into out; a 0 dimension leaves the
     * container's measure specs as they are.
     */
    protected abstract void computeSize(Size out, int containerWidth, int containerHeight);

    public void refresh() {
        // requestLayout asks for a new measure, and invalidate redraws even when the size stays
        // the same.
        requestLayout();
        invalidate();
    }

    public boolean isAdjustable() {
        // False here; subclasses override it.
        return false;
    }

    public boolean isEndCardShowing() {
        return false;
    }

    public void destroy() {
        // Drops the listener so no further callbacks reach it. The view itself stays attached.
        listener = null;
    }
}
