package com.bribetra.sdk;

/**
 * How many native ads to load, and which views their images go to.
 */
public final class NativeAdOptions {

    /**
     * Defaults, with no setters here: one ad, cover in the media view, icon in the icon view.
     */
    private int nbAds = 1;
    private boolean mediaViewForCover = true;
    private boolean iconViewForIcon = true;

    public int getNbAds() {
        return this.nbAds;
    }

    public boolean usesMediaViewForCover() {
        return this.mediaViewForCover;
    }

    public boolean usesIconViewForIcon() {
        return this.iconViewForIcon;
    }
}
