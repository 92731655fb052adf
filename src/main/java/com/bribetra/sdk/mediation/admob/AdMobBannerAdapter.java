/*
 * Wraps one Google Mobile Ads AdView so the mediation layer can drive it through BannerAdapter.
 * The mediation layer sets a load listener, a click callback and a JSON config, calls loadAd,
 * checks isReady and takes the view from getView. The requested AdRequestInfo format is mapped to
 * an AdSize both when loading and when reporting pixel dimensions. An inner AdListener turns load
 * success, load failure and leaving the app into the loaded flag, EventForwarder notifications and
 * MediationCallback clicks. The AdView setters, its loadAd and destroy, and the AdSize lookups go
 * through static wrappers that do nothing, or return 0 or null, when that SDK is disabled.
 */
package com.bribetra.sdk.mediation.admob;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.model.BannerDimensions;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.network.error.UnsupportedBannerFormatException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Banner adapter around one AdMob AdView. loadAd() creates the view and destroy() releases it;
 * getView() returns null before loadAd() and after destroy().
 */
public final class AdMobBannerAdapter implements BannerAdapter {

    /**
     * Provider that names this adapter in config errors, builds each AdRequest and is handed back
     * by getProvider.
     */
    private AdMobProvider adapterContext = null;
    private Context context = null;
    /**
     * Requested banner format, switched on by getAdSize each time a size is needed.
     */
    private AdRequestInfo bannerSize = null;
    private AdMobConfig config = null;
    private AdView adView = null;
    /**
     * Set false at the start of each loadAd and true only by onAdLoaded, so isReady reflects the
     * latest request.
     */
    boolean loaded = false;
    /**
     * Created in the constructor with this adapter; setLoadListener fills in its delegate.
     */
    EventForwarder loadState = null;
    /**
     * Stays null until setCallback runs, so click handling checks it first.
     */
    MediationCallback callback = null;
    /**
     * Not read here except to pass unchanged to onAdClicked.
     */
    boolean enabled;

    public AdMobBannerAdapter(
            final AdMobProvider p,
            final Context context,
            final AdRequestInfo bannerSize,
            final boolean enabled
    ) {
        this.loadState = new EventForwarder(this);
        this.adapterContext = p;
        this.context = context;
        this.bannerSize = bannerSize;
        this.enabled = enabled;
    }

    /**
     * The callbacks read the outer fields when they fire, so a listener or callback set after
     * construction still gets the events.
     */
    private AdListener adListener = new AdListener() {

        @Override
        public final void onAdLoaded() {
            AdMobBannerAdapter.this.loaded = true;
            AdMobBannerAdapter.this.loadState.notifyAvailable();
        }

        @Override
        public final void onAdFailedToLoad(final int errorCode) {
            // The SDK error code is passed on unchanged, and loaded stays false from the reset in
            // loadAd.
            AdMobBannerAdapter.this.loadState.notifyEvent(errorCode);
        }

        @Override
        public final void onAdLeftApplication() {
            // Leaving the application is reported as a click, but only when a callback has been
            // set.
            if (AdMobBannerAdapter.this.callback != null) {
                AdMobBannerAdapter.this.callback.onAdClicked(
                        AdMobBannerAdapter.this,
                        AdMobBannerAdapter.this.enabled
                );
            }
        }

    };

    @Override
    public final void setLoadListener(final AdListener2 listener) {
        // Replaces any earlier delegate, so only the most recent listener is notified.
        this.loadState.delegate = listener;
    }

    @Override
    public final void setCallback(final MediationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void setConfig(final JSONObject dynamicConfig) throws NetworkConfigException {
        if (dynamicConfig == null) {
            // The exception carries the provider name to identify which network's config was
            // missing.
            throw new NullDynamicConfigException(this.adapterContext.getName());
        }
        this.config = new AdMobConfig(dynamicConfig);
    }

    @Override
    public final boolean shouldRetry(final int errorCode) {
        // Never asks for a retry, whatever the error code.
        return false;
    }

    @Override
    public final void setParams(final AdParams adParams) {
    }

    @Override
    public final AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public final void loadAd() throws UnsupportedBannerFormatException {
        // Cleared first so isReady is false while the new request is pending, even after an
        // earlier success.
        this.loaded = false;
        this.adView = new AdView(this.context);
        // Reads config.adUnitId, so setConfig must have run before loadAd.
        setAdViewUnitId(this.adView, this.config.adUnitId);
        setAdViewSize(this.adView, this.getAdSize());
        setAdViewListener(this.adView, this.adListener);
        // The provider builds the request, so request-wide settings come from it rather than from
        // this adapter.
        AdRequestBuilder b = this.adapterContext.createAdRequest();
        AdRequest r = b.build();
        loadAdView(this.adView, r);
    }

    @Override
    public final boolean isReady() {
        // Both checks are needed because destroy does not reset loaded. Once it clears adView,
        // this returns false.
        return (this.adView != null && this.loaded);
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void destroy() {
        if (this.adView != null) {
            destroyAdView(this.adView);
        }
        this.adView = null;
        this.context = null;
    }

    @Override
    public final MediationProvider getProvider() {
        return this.adapterContext;
    }

    /**
     * Pixel size depends on screen density: AdSize.BANNER is 320x50 dp, so at density 2 this
     * yields 640 wide by 100 high.
     */
    @Override
    public final BannerDimensions getDimensions() throws UnsupportedBannerFormatException {
        AdSize as = this.getAdSize();
        return new BannerDimensions(
                getAdWidthInPixels(as, this.context),
                getAdHeightInPixels(as, this.context)
        );
    }

    private AdSize getAdSize() throws UnsupportedBannerFormatException {
        // BANNER, MREC, RESPONSIVE and LEADERBOARD map to AdSize BANNER, MEDIUM_RECTANGLE,
        // SMART_BANNER and LEADERBOARD; any other value throws UnsupportedBannerFormatException.
        switch (this.bannerSize) {
            case BANNER:
                return getBannerSize();
            case MREC:
                return getMediumRectangleSize();
            case RESPONSIVE:
                return getSmartBannerSize();
            case LEADERBOARD:
                return getLeaderboardSize();
            default:
                throw new UnsupportedBannerFormatException(
                        this,
                        this.bannerSize
                );
        }
    }

    @Override
    public final View getView() {
        return this.adView;
    }

    /* Calls into the Google SDK go through SafeDK, which can disable the SDK at runtime and measures each call. */

    public static int getAdHeightInPixels(final AdSize size, final Context context) {
        // When the SDK is disabled this returns 0 without touching size, so getDimensions reports
        // a zero height.
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdSize;->getHeightInPixels(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdSize;->getHeightInPixels(Landroid/content/Context;)I");
        int heightInPixels = size.getHeightInPixels(context);
        instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->getHeightInPixels(Landroid/content/Context;)I");
        return heightInPixels;
    }

    /**
     * Same pattern as the height helper; a disabled SDK gives a width of 0.
     */
    public static int getAdWidthInPixels(final AdSize size, final Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdSize;->getWidthInPixels(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdSize;->getWidthInPixels(Landroid/content/Context;)I");
        int widthInPixels = size.getWidthInPixels(context);
        instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->getWidthInPixels(Landroid/content/Context;)I");
        return widthInPixels;
    }

    public static void destroyAdView(final AdView view) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->destroy()V");
        // When the SDK is disabled the view is not destroyed, although destroy still drops its
        // reference.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        // The timing brackets only the destroy call itself, not the log or the enabled check.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->destroy()V");
        view.destroy();
        instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->destroy()V");
    }

    /**
     * With the SDK disabled no request is sent, so neither load callback fires and isReady stays
     * false.
     */
    public static void loadAdView(final AdView view, final AdRequest request) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
        view.loadAd(request);
        instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
    }

    /**
     * Skipped when disabled, leaving the view without a listener.
     */
    public static void setAdViewListener(final AdView view, final AdListener listener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        view.setAdListener(listener);
        instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
    }

    /**
     * Skipped when disabled, so a null size from the size helpers is never passed to the view.
     */
    public static void setAdViewSize(final AdView view, final AdSize size) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
        view.setAdSize(size);
        instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdSize(Lcom/google/android/gms/ads/AdSize;)V");
    }

    /**
     * Skipped when disabled, so the view gets no ad unit id.
     */
    public static void setAdViewUnitId(final AdView view, final String adUnitId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
        view.setAdUnitId(adUnitId);
        instance.stopMeasure("Lcom/google/android/gms/ads/AdView;->setAdUnitId(Ljava/lang/String;)V");
    }

    /**
     * Returns null when disabled; every use of the result in this class goes to a wrapper that
     * checks the same flag first, so that null is not dereferenced here.
     */
    public static AdSize getBannerSize() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
        AdSize size = AdSize.BANNER;
        instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->BANNER:Lcom/google/android/gms/ads/AdSize;");
        return size;
    }

    public static AdSize getLeaderboardSize() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
        AdSize size = AdSize.LEADERBOARD;
        instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->LEADERBOARD:Lcom/google/android/gms/ads/AdSize;");
        return size;
    }

    /**
     * Used for the MREC format.
     */
    public static AdSize getMediumRectangleSize() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
        AdSize size = AdSize.MEDIUM_RECTANGLE;
        instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->MEDIUM_RECTANGLE:Lcom/google/android/gms/ads/AdSize;");
        return size;
    }

    /**
     * Used for the RESPONSIVE format.
     */
    public static AdSize getSmartBannerSize() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: SField> Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
        AdSize size = AdSize.SMART_BANNER;
        instance.stopMeasure("Lcom/google/android/gms/ads/AdSize;->SMART_BANNER:Lcom/google/android/gms/ads/AdSize;");
        return size;
    }

}
