// Stand-in for Google Mobile Ads' unified native ad (outside ad SDK, not rebuilt): a headline,
// body, call to action and a plain coloured icon and image.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;

import com.google.android.gms.ads.VideoController;

import java.util.Collections;
import java.util.List;

public class UnifiedNativeAd extends NativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String headline;
    private final Image icon = image(64, 64, "icon");
    private final Image cover = image(1200, 628, "cover");

    public UnifiedNativeAd(Context context, String headline) {
        this.headline = headline;
    }

    private static Image image(final int width, final int height, final String name) {
        final ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        drawable.getPaint().setColor(Color.GRAY);
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return drawable;
            }

            @Override
            public Uri getUri() {
                return Uri.parse("http://127.0.0.1/" + name + ".png");
            }
        };
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return headline + " body";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(cover);
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    // The images are plain drawables held by this object alone, so there is nothing to release.
    public void destroy() {
    }
}
