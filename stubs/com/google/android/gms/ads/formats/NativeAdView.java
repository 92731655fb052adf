// Stand-in for Google Mobile Ads' native ad view (outside ad SDK, not rebuilt).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }
}
