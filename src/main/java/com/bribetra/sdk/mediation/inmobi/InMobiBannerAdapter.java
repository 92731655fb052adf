/*
 * Runs one InMobi banner for the mediation banner flow. setConfig parses the placement JSON, and
 * loadAd builds a new InMobiBanner for that placementId, attaches bannerListener, sizes it to
 * 320×50 dp and starts the load. Load results go to loadHelper, which holds the AdListener2 set by
 * setLoadListener, while a user leaving the app is reported as a click to the MediationCallback.
 * setConfig must come before loadAd, and isReady turns true only once onAdLoadSucceeded fires for
 * the current banner.
 */
package com.bribetra.sdk.mediation.inmobi;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.model.BannerDimensions;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

public final class InMobiBannerAdapter implements com.bribetra.sdk.mediation.banner.BannerAdapter {

    private InMobiAdapter network = null;
    private Context context = null;
    private AdRequestInfo requestConfig = null;
    private InMobiBanner banner = null;
    /**
     * Reset to false at the start of every loadAd and set true only in onAdLoadSucceeded; isReady
     * combines it with a non-null banner.
     */
    boolean loaded;
    private InMobiPlacementConfig config = null;
    /**
     * Shared handler for load outcomes; its listener field is filled by setLoadListener.
     */
    InMobiStatusHandler loadHelper = new InMobiStatusHandler(this);
    MediationCallback listener;
    /**
     * Holds the constructor's last argument (isPrefetching from createBannerAdapter) and is passed
     * unchanged as the second argument of onAdClicked.
     */
    boolean enabled;

    public InMobiBannerAdapter(InMobiAdapter network, Context context, AdRequestInfo requestConfig, boolean enabled) {
        this.network = network;
        this.context = context;
        this.requestConfig = requestConfig;
        this.enabled = enabled;
    }

    // SafeDK-instrumented calls into the InMobi SDK
    public static void loadBanner(InMobiBanner banner) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->load()V");
        // When the SDK is disabled nothing is loaded, so no load callback arrives and loaded stays
        // false.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiBanner;->load()V");
        banner.load();
        stats.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->load()V");
    }

    public static void setBannerLayoutParams(InMobiBanner banner, ViewGroup.LayoutParams params) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi",
                "Lcom/inmobi/ads/InMobiBanner;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        banner.setLayoutParams(params);
        stats.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
    }

    public static void setBannerListener(InMobiBanner banner, InMobiBanner.BannerAdListener listener) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiBanner;->setListener(Lcom/inmobi/ads/InMobiBanner$BannerAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi",
                "Lcom/inmobi/ads/InMobiBanner;->setListener(Lcom/inmobi/ads/InMobiBanner$BannerAdListener;)V");
        banner.setListener(listener);
        stats.stopMeasure("Lcom/inmobi/ads/InMobiBanner;->setListener(Lcom/inmobi/ads/InMobiBanner$BannerAdListener;)V");
    }

    @Override
    public final void checkIntegration() {
    }

    @Override
    public final void setLoadListener(final AdListener2 loadListener) {
        this.loadHelper.listener = loadListener;
    }

    @Override
    public final void setParams(final AdParams adParams) {
        // no-op
    }

    @Override
    public final void setCallback(final MediationCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void setConfig(final JSONObject config) throws NetworkConfigException {
        if (config == null) {
            // A null placement config is rejected with the provider's name, "InMobi".
            throw new NullDynamicConfigException(this.network.getName());
        }
        this.config = new InMobiPlacementConfig(config);
    }

    @Override
    public final AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public final void loadAd() {
        this.loaded = false;
        // Creates a new banner on every call; setConfig must have run first or config is null
        // here.
        this.banner = new InMobiBanner(this.context, this.config.placementId);
        setBannerListener(this.banner, this.bannerListener);

        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        // The cast truncates toward zero: at density 2.75, the width is 880 px and the height
        // 137.5 → 137 px.
        int adWidthPixels = (int) (metrics.density * 320.0F);
        int adHeightPixels = (int) (metrics.density * 50.0F);
        setBannerLayoutParams(this.banner, new ViewGroup.LayoutParams(adWidthPixels, adHeightPixels));

        loadBanner(this.banner);
    }

    @Override
    public final boolean isReady() {
        return this.banner != null && this.loaded;
    }

    @Override
    public final void destroy() {
        if (this.banner != null) {
            // Detaches bannerListener before the reference is dropped; afterwards isReady is false
            // and getView returns null.
            setBannerListener(this.banner, null);
        }
        this.banner = null;
    }

    @Override
    public final MediationProvider getProvider() {
        return this.network;
    }

    @Override
    public final BannerDimensions getDimensions() {
        // Always the fixed AdRequestInfo.BANNER size, regardless of the requestConfig passed to
        // the constructor.
        return AdRequestInfo.BANNER.toDimensions(this.context);
    }

    @Override
    public final View getView() {
        // Null before the first loadAd and after destroy.
        return banner;
    }

    @Override
    public final boolean shouldRetry(final int x) {
        // Never asks for a retry, whatever the code.
        return false;
    }

    private InMobiBanner.BannerAdListener bannerListener = new InMobiBanner.BannerAdListener() {
        @Override
        public final void onAdLoadSucceeded(final InMobiBanner ad) {
            // The flag is set before onLoaded, so a listener that calls isReady from within
            // onLoaded already sees true.
            InMobiBannerAdapter.this.loaded = true;
            loadHelper.onLoaded();
        }

        @Override
        public final void onAdLoadFailed(final InMobiBanner ad, final InMobiAdRequestStatus status) {
            // A failure leaves loaded false, so isReady stays false for this banner.
            loadHelper.onLoadFailed(status);
        }

        @Override
        public final void onUserLeftApplication(InMobiBanner inMobiBanner) {
            // Leaving the app is the only event reported as a click; the display, dismiss and
            // interaction callbacks below do nothing.
            if (listener != null) {
                listener.onAdClicked(InMobiBannerAdapter.this, InMobiBannerAdapter.this.enabled);
            }
        }

        @Override
        public final void onAdDismissed(InMobiBanner inMobiBanner) {

        }

        @Override
        public final void onAdDisplayed(InMobiBanner inMobiBanner) {

        }

        @Override
        public final void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {

        }

        @Override
        public final void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {

        }
    };
}
