/*
 * Connects Google Mobile Ads unified native ads to the SDK's native loader interface. setConfig
 * parses the JSON into an AdMobConfig, and setOptions stores the options; loadAd reads both,
 * builds an AdLoader and requests numLoads ads. Each loaded UnifiedNativeAd is wrapped in a
 * MediationNativeAd and appended to the shared ads list, and results and errors reach the listener
 * from setLoadListener through the EventForwarder. link wraps the publisher's layout in a
 * UnifiedNativeAdView and registers its text, icon and media views, unlink removes that wrapper,
 * and destroy releases the network ads and empties the list.
 */
package com.bribetra.sdk.mediation.admob;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.layout.CenterLayout;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.nativead.MediationNativeAd;
import com.bribetra.sdk.mediation.nativead.NativeAdCallback;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.model.media.MediaViewConfig;
import com.bribetra.sdk.model.style.NativeAdStyle;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NetworkException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.network.integration.view.LayoutParamsException;
import com.bribetra.sdk.util.display.DisplayUtils;
import com.bribetra.sdk.util.view.AdViewHelper;
import com.bribetra.sdk.util.view.LayoutSizes;
import com.bribetra.sdk.util.view.ViewContainerStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONObject;

public final class NativeLoader implements NativeAdLoader {

    /**
     * Rebuilt on every loadAd call; the loaded-ad listener asks it whether the batch is still
     * loading, and destroy sets it back to null.
     */
    AdLoader adLoader;
    /**
     * Filled only by the unified listener below; isReady and getAds read it and destroy empties
     * it.
     */
    List<MediationNativeAd> ads;

    private AdMobProvider adConfig;
    private JSONObject config;
    private AdMobConfig adMobConfig;
    private Context context;

    private com.bribetra.sdk.NativeAdOptions adOptions;
    /**
     * Stays 0 unless setNumLoads is called, and is passed unchanged as the ad count to loadAds.
     */
    private int numLoads;
    /**
     * Routes availability and errors to the delegate that setLoadListener installs.
     */
    EventForwarder forwarder;
    /**
     * AdMob calls this once for each ad in a batch, so one loadAds call can add several entries to
     * ads.
     */
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
        @Override
        public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
            try {
                MediationNativeAd nativeAd = new MediationNativeAd<>(NativeLoader.this, unifiedNativeAd);
                // Both flags are set so that click and impression tracking are left to the network
                // rather than the SDK.
                nativeAd.networkHandlesClicks = true;
                nativeAd.networkHandlesImpressions = true;
                nativeAd.setTitle(unifiedNativeAd.getHeadline());
                nativeAd.setDescription(unifiedNativeAd.getBody());
                nativeAd.setCallToAction(unifiedNativeAd.getCallToAction());
                com.bribetra.sdk.NativeAd.Image.Type type = com.bribetra.sdk.NativeAd.Image.Type.ICON;
                NativeAd.Image icon = unifiedNativeAd.getIcon();
                MediationNativeAd.NativeImage iconImage;
                // An ad without an icon keeps a null icon instead of an empty NativeImage.
                if (icon == null) {
                    iconImage = null;
                } else {
                    iconImage = new MediationNativeAd.NativeImage(type);
                    iconImage.url = icon.getUri().toString();
                    // The size is the drawable's intrinsic size in pixels, not the size it will be
                    // drawn at.
                    iconImage.width = icon.getDrawable().getIntrinsicWidth();
                    iconImage.height = icon.getDrawable().getIntrinsicHeight();
                }
                nativeAd.icon = iconImage;
                ads.add(nativeAd);

                // Availability is reported once the loader has finished its whole batch.
                if (!NativeLoader.this.adLoader.isLoading()) {
                    NativeLoader.this.forwarder.notifyAvailable();
                }
            } catch (Throwable t) {
                // If wrapping fails, ads already collected still count as available; only an empty
                // list turns the throwable's text into an INTERNAL_ERROR event.
                if (!NativeLoader.this.ads.isEmpty()) {
                    NativeLoader.this.forwarder.notifyAvailable();
                } else {
                    NativeLoader.this.forwarder.dispatchEvent(new AdError2(NativeLoader.this.forwarder.parentListener, AdError2.AdEventType.INTERNAL_ERROR, String.valueOf(t)));
                }
            }
        }
    };
    /**
     * Only load failures are handled here; successful loads arrive through the unified listener,
     * and the raw AdMob error code is passed to the forwarder.
     */
    private final AdListener adListener = new AdListener() {

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            NativeLoader.this.forwarder.notifyEvent(errorCode);
        }
    };


    /**
     * ads and forwarder are created before any listener can fire; adMobConfig and config stay null
     * until setConfig runs.
     */
    public NativeLoader(AdMobProvider config, Context context) {
        this.adConfig = null;
        this.config = null;
        this.adMobConfig = null;
        this.adLoader = null;
        this.ads = new ArrayList();
        this.forwarder = new EventForwarder(this);

        this.adConfig = config;
        this.context = context;
    }

    @Override
    public final boolean supportsVideo() {
        return false;
    }

    @Override
    public final void bindView(Context context, com.bribetra.sdk.NativeAd nativeAd) {
    }

    @Override
    public final View createView(Context context) {
        return null;
    }

    @Override
    public final View createView(Context context, com.bribetra.sdk.NativeAd nativeAd) {
        return null;
    }

    @Override
    public final View createView(Context context,
                                 final com.bribetra.sdk.NativeAd nativeAd,
                                 final MediaViewConfig viewInfo,
                                 ViewGroup.LayoutParams layoutParams) {
        // The cast assumes the ad was produced by this loader, so its networkAd is a
        // UnifiedNativeAd.
        UnifiedNativeAd unifiedNativeAd = (UnifiedNativeAd) ((MediationNativeAd) nativeAd).networkAd;
        final CenterLayout layout = new CenterLayout(context);
        layout.setLayoutParams(layoutParams);
        layout.maxWidth = viewInfo.maxWidth;
        layout.maxHeight = viewInfo.maxHeight;
        VideoController videoController = unifiedNativeAd.getVideoController();

        // Video uses the controller's ratio and also gets a minimum width converted from dp;
        // otherwise the first image's ratio is used, for example a 1200 by 628 drawable gives
        // about 1.91. With neither, aspectRatio is left untouched.
        if (videoController.hasVideoContent()) {
            layout.setMinimumWidth(DisplayUtils.dpToPx(context, viewInfo.minimumMediaWidth.intValue()));
            layout.aspectRatio = videoController.getAspectRatio();
        } else if (!unifiedNativeAd.getImages().isEmpty()) {
            NativeAd.Image image = unifiedNativeAd.getImages().get(0);

            layout.aspectRatio =
                (double) image.getDrawable().getIntrinsicWidth()
                    / (double) image.getDrawable().getIntrinsicHeight();
        }

        // The layout holds an empty MediaView; the ad's media is bound only when link registers a
        // MediaView with the UnifiedNativeAdView.
        MediaView mediaView = new MediaView(context);
        if (mediaView != null) {
            layout.addView(mediaView);
        }

        return layout;
    }

    @Override
    public final void applyStyle(com.bribetra.sdk.NativeAd nativeAd, NativeAdStyle style) {
    }

    @Override
    public final void setOptions(com.bribetra.sdk.NativeAdOptions options) {
        this.adOptions = options;
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.forwarder.delegate = listener;
    }

    @Override
    public final void setParams(AdParams adParams) {}

    @Override
    public final void setCallback(NativeAdCallback callback) {}

    @Override
    public final void setConfig(final JSONObject config) throws NetworkConfigException {
        // A null config fails with the provider's name; otherwise the raw JSON is kept for
        // getConfigJson and the parsed AdMobConfig supplies the ad unit id that loadAd uses.
        if (config == null) {
            throw new NullDynamicConfigException(this.adConfig.getName());
        } else {
            this.config = config;
            this.adMobConfig = new AdMobConfig(config);
        }
    }

    @Override
    public final boolean shouldRetry(int adapterCode) {
        return false;
    }

    @Override
    public final Drawable getPlaceholder(Context context) {
        return null;
    }

    @Override
    @SneakyThrows
    public final void link(com.bribetra.sdk.NativeAd nativeAd, ViewGroup viewGroup) {
        // The ad is marked linked first, so any NetworkException below is answered with onUnlink
        // before it is rethrown, leaving the ad unlinked after a failed link.
        MediationNativeAd adMobNativeAd = (MediationNativeAd) nativeAd;
        adMobNativeAd.onLink(viewGroup, false);

        try {
            NativeAdViewHelper viewHelper = new NativeAdViewHelper(this.context);
            // An existing NativeAdView from an earlier link is removed first so wrappers do not
            // nest on relinking.
            if (LayoutSizes.findViewOfType(viewGroup, NativeAdView.class) != null) {
                NativeAdViewHelper.removeNativeAdView(viewGroup);
            }

            // A MediaView in the group is required; without one, linking stops with guidance text
            // for the publisher.
            if (NativeAdViewHelper.findMediaView(viewGroup) == null) {
                throw new NetworkException("Unable to find a MediaView inside the native ad view group. To solve this issue:",
                        Arrays.asList("- Make sure you include the NativeAdMediaView in you native ad layout.",
                                "- Make sure you call setNativeAd() on the NativeAdMediaView before calling BribeTra.Native.link() on low-level implementation."));
            }

            this.registerNativeAdViews(adMobNativeAd, viewHelper, viewGroup);
        } catch (NetworkException e) {
            adMobNativeAd.onUnlink();
            throw e;
        }
    }

    @Override
    public final void unlink(final com.bribetra.sdk.NativeAd nativeAd) {
        MediationNativeAd adMobNativeAd = (MediationNativeAd) nativeAd;
        NativeAdViewHelper viewHelper = new NativeAdViewHelper(this.context);
        // Only a linked ad has a view group to strip the wrapper from; onUnlink runs in either
        // case.
        if (adMobNativeAd.link.viewGroup != null) {
            NativeAdViewHelper.removeNativeAdView(adMobNativeAd.link.viewGroup);
        }

        adMobNativeAd.onUnlink();
    }

    @Override
    public final void loadAd() {
        // setConfig must have run before this, since adMobConfig supplies the ad unit id.
        AdLoader.Builder builder = new AdLoader.Builder(this.context, this.adMobConfig.adUnitId);
        builder.forUnifiedNativeAd(this.unifiedListener);
        builder.withAdListener(this.adListener);

        NetworkConfig adConfig = (NetworkConfig) this.adConfig.config;
        // Video options are built only when video is enabled in the network config; otherwise null
        // is passed to setVideoOptions.
        VideoOptions videoOptions = adConfig.videoEnabled
                ? new VideoOptions.Builder().setStartMuted(adConfig.startMuted).build()
                : null;
        com.google.android.gms.ads.formats.NativeAdOptions nativeAdOptions =
                new com.google.android.gms.ads.formats.NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(nativeAdOptions);

        // The new loader replaces any earlier one, so the isLoading check in the unified listener
        // always refers to the latest request.
        this.adLoader = builder.build();

        AdRequest adRequest = this.adConfig.createAdRequest().build();
        // setOptions must precede loadAd; without a media view for the cover no request is sent,
        // and a REQUEST_ERROR with this loader as its source is dispatched.
        if (this.adOptions.usesMediaViewForCover()) {
            this.adLoader.loadAds(adRequest, this.numLoads);
        } else {
            AdError2 cannotLoad = new AdError2(
                    this,
                    AdError2.AdEventType.REQUEST_ERROR,
                    "AdMob requires a NativeAdMediaView to display the cover."
            );
            this.forwarder.dispatchEvent(cannotLoad);
        }
    }

    @Override
    public final void destroyView(Context context, com.bribetra.sdk.NativeAd nativeAd) {
    }

    @Override
    public final MediationProvider getProvider() {
        return this.adConfig;
    }

    @Override
    public final void checkIntegration() {}

    @Override
    public final AdConfig3 getConfig() {
        return this.adMobConfig;
    }
    @Override
    public final JSONObject getConfigJson() {return this.config;}
    @Override
    public final void setNumLoads(int n) {
        this.numLoads = n;
    }
    @Override
    public final List<MediationNativeAd> getAds() {
        return this.ads;
    }

    @Override
    public final boolean isReady() {
        return !this.ads.isEmpty();
    }

    @Override
    public final void onAdClicked(com.bribetra.sdk.NativeAd nativeAd) {}

    @Override
    public final void destroy() {
        // Each network ad is destroyed according to its runtime type, covering the older
        // app-install and content formats as well as unified ads.
        Iterator<MediationNativeAd> it = this.ads.iterator();
        while (it.hasNext()) {
            Object actualNative = it.next().networkAd;
            if (actualNative instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) actualNative).destroy();
            }
            if (actualNative instanceof NativeContentAd) {
                ((NativeContentAd) actualNative).destroy();
            }
            if (actualNative instanceof UnifiedNativeAd) {
                ((UnifiedNativeAd) actualNative).destroy();
            }
        }
        // After clearing, isReady returns false until a new load adds ads.
        this.ads.clear();
        this.adLoader = null;
    }

    @SneakyThrows
    private void registerNativeAdViews(MediationNativeAd nativea, NativeAdViewHelper viewHelper, ViewGroup container) {
        // Each flag starts true and becomes false only when the ad has that asset but no matching
        // view exists; a missing asset leaves its flag true.
        boolean titleSet = true;
        boolean descriptionSet = true;
        boolean callToActionSet = true;
        boolean iconSet = true;
        boolean mediaViewSet = true;
        UnifiedNativeAdView unifiedAdView = new UnifiedNativeAdView(viewHelper.context);
        AdViewHelper adViewHelper = viewHelper.viewCache;
        // The container's layout params are required because the wrapped content copies their
        // width and height.
        if (container.getLayoutParams() == null) {
            throw new LayoutParamsException("AdMob native ad cannot be linked to view group without layout params.");
        }
        ViewGroup.LayoutParams containerLayoutParams = container.getLayoutParams();
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(LayoutSizes.width(containerLayoutParams),
                LayoutSizes.height(containerLayoutParams));
        if (container.getLayoutParams() == null) {
            throw new LayoutParamsException("View group must have valid layout params.");
        }
        // The content is detached through the container's strategy and removed from its parent
        // before being re-added under the wrapper, since a view cannot have two parents.
        ViewGroup contentViewGroup = adViewHelper.getContentView(container);
        adViewHelper.getContainerStrategy(container).detachContent(container, contentViewGroup);
        LayoutSizes.removeViewFromParent(container, contentViewGroup);
        ViewContainerStrategy viewList = adViewHelper.getContainerStrategy(container);

        if (contentViewGroup != null) {
            unifiedAdView.addView(contentViewGroup, contentLayoutParams);
        }
        // The wrapper takes the container's params after the strategy converts them into params
        // for that container.
        ViewGroup.LayoutParams finalLayout = viewList.toContainerLayoutParams(container.getLayoutParams());
        if (unifiedAdView != null) {
            container.addView(unifiedAdView, finalLayout);
        }

        // Find and register TextViews
        if (nativea.getTitle() != null) {
            // The headline view is found by passing the ad's title text to findTextView inside the
            // wrapper; the body and call-to-action views are found the same way.
            TextView titleTextView = NativeAdViewHelper.findTextView(unifiedAdView, nativea.getTitle());
            if (titleTextView != null) {
                unifiedAdView.setHeadlineView(titleTextView);
            } else {
                titleSet = false;
            }
        }

        if (nativea.getDescription() != null) {
            TextView descriptionTextView = NativeAdViewHelper.findTextView(unifiedAdView, nativea.getDescription());
            if (descriptionTextView != null) {
                unifiedAdView.setBodyView(descriptionTextView);
            } else {
                descriptionSet = false;
            }
        }

        if (nativea.getCallToAction() != null) {
            TextView callToActionTextView = NativeAdViewHelper.findTextView(unifiedAdView, nativea.getCallToAction());
            if (callToActionTextView != null) {
                unifiedAdView.setCallToActionView(callToActionTextView);
            } else {
                callToActionSet = false;
            }
        }

        // Find and register ImageViews
        if (nativea.getIcon() != null) {
            // The first ImageView found in the wrapper becomes the icon view.
            List<ImageView> iconImageViews = NativeAdViewHelper.findImageViews(unifiedAdView);
            if (!iconImageViews.isEmpty()) {
                unifiedAdView.setIconView(iconImageViews.get(0));
            } else {
                iconSet = false;
            }
        }

        // Media view:
        MediaView mediaView = NativeAdViewHelper.findMediaView(unifiedAdView);
        if (mediaView != null) {
            unifiedAdView.setMediaView(mediaView);
        } else {
            mediaViewSet = false;
        }

        boolean[] setViews = new boolean[]{titleSet, descriptionSet, callToActionSet, iconSet, mediaViewSet};
        // The ad is bound only after every asset view is registered on the wrapper.
        unifiedAdView.setNativeAd(((UnifiedNativeAd) nativea.networkAd));
    }

}
