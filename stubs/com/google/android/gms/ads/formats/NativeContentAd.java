// Stand-in for Google Mobile Ads' content native ad (outside ad SDK, not rebuilt).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public abstract void destroy();
}
