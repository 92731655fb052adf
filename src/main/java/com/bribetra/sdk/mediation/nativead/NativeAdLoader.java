package com.bribetra.sdk.mediation.nativead;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.model.media.MediaViewConfig;
import com.bribetra.sdk.model.style.NativeAdStyle;

import org.json.JSONObject;

import java.util.List;

/**
 * A network's native ads: loads a number of them, makes their media view, and links an ad to the
 * app's view group (and unlinks it) so the network sees its views.
 */
public interface NativeAdLoader extends MediationAdapter {

    void setOptions(NativeAdOptions options);

    void setCallback(NativeAdCallback callback);

    void setNumLoads(int count);

    JSONObject getConfigJson();

    List<MediationNativeAd> getAds();

    boolean supportsVideo();

    View createView(Context context);

    View createView(Context context, NativeAd nativeAd);

    /**
     * viewInfo bounds the media view's size (see MediaViewConfig); layoutParams are applied to the
     * created view.
     */
    View createView(Context context, NativeAd nativeAd, MediaViewConfig viewInfo, ViewGroup.LayoutParams layoutParams);

    void bindView(Context context, NativeAd nativeAd);

    void destroyView(Context context, NativeAd nativeAd);

    /**
     * Networks that draw their own views may ignore the style.
     */
    void applyStyle(NativeAd nativeAd, NativeAdStyle style);

    Drawable getPlaceholder(Context context);

    /**
     * Hands the network the view group the ad is shown in, so the network sees its views.
     */
    void link(NativeAd nativeAd, ViewGroup viewGroup);

    /**
     * Undoes link for this ad; call it before the view group is reused for another ad.
     */
    void unlink(NativeAd nativeAd);

    void onAdClicked(NativeAd nativeAd);
}
