package com.bribetra.sdk;

/**
 * A native ad as the app shows it: title, description, call to action and icon, with the tracker
 * and details every native ad has.
 */
public abstract class NativeAd extends com.bribetra.sdk.mediation.nativead.NativeAd {

    private String title;
    private String description;
    private String callToAction;
    /**
     * Public as well as returned by getIcon; with no setter, callers assign it directly.
     */
    public Image icon;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCallToAction() {
        return this.callToAction;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public Image getIcon() {
        return this.icon;
    }

    /** One of the ad's images: its role, url and size in pixels. */
    public static class Image {
        /**
         * ICON is for the icon view and COVER for the media view, when NativeAdOptions asks for
         * them.
         */
        public enum Type { ICON, COVER }

        public final Type type;
        public String url;
        public int width;
        public int height;

        public Image(Type type) {
            this.type = type;
        }
    }
}
