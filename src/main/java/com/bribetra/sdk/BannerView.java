package com.bribetra.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view a banner ad is loaded into.
 */
public class BannerView extends FrameLayout {

    /**
     * With no constructor taking an AttributeSet, this view cannot be inflated from layout XML.
     */
    public BannerView(Context context) {
        super(context);
    }
}
