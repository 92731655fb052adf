package com.bribetra.sdk.mediation.nativead;

import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;

/**
 * A native ad a network loaded, keeping the network's own ad and the view group it is linked to.
 */
public class MediationNativeAd<T> extends NativeAd {

    public final NativeAdLoader loader;
    public final T networkAd;
    public boolean networkHandlesClicks;
    public boolean networkHandlesImpressions;
    /**
     * There is one Link per ad, reused by every link and unlink.
     */
    public final Link link = new Link();

    public MediationNativeAd(NativeAdLoader loader, T networkAd) {
        this.loader = loader;
        this.networkAd = networkAd;
    }

    /**
     * Records where the ad is shown and whether its clicks are tracked.
     */
    public void onLink(ViewGroup viewGroup, boolean trackClicks) {
        this.link.viewGroup = viewGroup;
        this.link.trackClicks = trackClicks;
    }

    public void onUnlink() {
        // Only the view group is cleared; trackClicks keeps the value from the last link.
        this.link.viewGroup = null;
    }

    /** The view group the ad shows in, null while unlinked. */
    public static final class Link {
        public ViewGroup viewGroup;
        public boolean trackClicks;
    }

    public static class NativeImage extends NativeAd.Image {
        public NativeImage(Type type) {
            super(type);
        }
    }
}
