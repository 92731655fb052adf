// Stand-in for Google Mobile Ads' unified native ad view (outside ad SDK, not rebuilt): keeps the
// asset views it is given and the ad they show.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;

public class UnifiedNativeAdView extends NativeAdView {
    public View headlineView;
    public View bodyView;
    public View callToActionView;
    public View iconView;
    public MediaView mediaView;
    public UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        this.headlineView = view;
    }

    public void setBodyView(View view) {
        this.bodyView = view;
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setMediaView(MediaView view) {
        this.mediaView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        // Only stores the ad; Google's view also wires its asset views to it.
        this.nativeAd = ad;
    }
}
