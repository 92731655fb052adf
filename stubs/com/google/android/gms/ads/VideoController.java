// Stand-in for Google Mobile Ads' video controller (outside ad SDK, not rebuilt): the stand-in
// native ads carry no video.
package com.google.android.gms.ads;

public class VideoController {
    public boolean hasVideoContent() {
        return false;
    }

    public float getAspectRatio() {
        return 0;
    }
}
