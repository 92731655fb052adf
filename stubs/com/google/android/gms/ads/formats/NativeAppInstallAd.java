// Stand-in for Google Mobile Ads' app-install native ad (outside ad SDK, not rebuilt).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract void destroy();
}
