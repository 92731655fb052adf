/*
 * Adapts an AppLovin banner view to the BannerAdapter contract. The constructor fixes the
 * provider, context, requested size and click behaviour, and setConfig parses the dynamic JSON.
 * loadAd then builds an AppLovinAdView, attaches the two listener fields and requests an ad. Load
 * results flow into loaded and loadHandler, while clicks go to the MediationCallback given to
 * setCallback. Both loadAd and getDimensions resolve RESPONSIVE by the same screen rule. Each
 * AppLovin call goes through a static wrapper that logs it, runs it only while the SafeDK bridge
 * reports the AppLovin SDK enabled, and times it.
 */
package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.network.error.UnsupportedBannerFormatException;
import com.bribetra.sdk.model.BannerDimensions;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class AppLovinBannerAdapter
implements BannerAdapter {

    /**
     * Supplies the AppLovinSdk used to build the view. getProvider returns it, and setConfig uses
     * its name in the null-config error.
     */
    private AppLovinProvider config = null;
    private AdRequestInfo adSize = null;
    /**
     * Set only by setConfig and returned by getConfig; null until setConfig succeeds.
     */
    private AppLovinConfig adInfo = null;
    /**
     * loadAd builds a view only when this is an Activity; destroy sets it to null.
     */
    private Context context;
    /**
     * Reset to false at the start of each loadAd and set true only in adReceived; together with
     * adView it decides isReady.
     */
    boolean loaded = false;
    /**
     * Receives clicks; it may stay null, so adClicked checks it before use.
     */
    MediationCallback listener = null;
    /**
     * Holds the load listener given to setLoadListener and is told about each load success or
     * failure by the AppLovin load listener.
     */
    ErrorHandler loadHandler = new ErrorHandler(this);
    private AppLovinAdView adView;
    /**
     * Passed unchanged to onAdClicked on every click.
     */
    boolean closeOnClick;

    public AppLovinBannerAdapter(
            AppLovinProvider config,
            Context context,
            AdRequestInfo adSize,
            boolean closeOnClick
    ) {
        this.config = config;
        this.context = context;
        this.adSize = adSize;
        this.closeOnClick = closeOnClick;
    }

    @Override
    public final void checkIntegration() {
        // No action required
    }

    @Override
    public final void setLoadListener(AdListener2 listener) {
        this.loadHandler.listener = listener;
    }

    @Override
    public final void setParams(AdParams param) {
        // No parameter supported
    }

    @Override
    public final void setCallback(MediationCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void setConfig(JSONObject dynamicConfig) throws NetworkConfigException {
        // A null config throws before any assignment, so adInfo keeps its earlier value.
        if (dynamicConfig == null) {
            throw new NullDynamicConfigException(this.config.getName());
        }
        this.adInfo = new AppLovinConfig(dynamicConfig);
    }

    @Override
    public final boolean shouldRetry(int i) {
        return false;
    }

    @Override
    public final AdConfig3 getConfig() {
        return this.adInfo;
    }

    @Override
    public final void loadAd() throws UnsupportedBannerFormatException {
        // Reset first so isReady reports false during a new load, even if the previous view had
        // loaded.
        this.loaded = false;
        // With a non-Activity context no view is built, and the failure goes straight to the load
        // listener with ACTIVITY_REQUIRED. That listener must already be set through
        // setLoadListener.
        if (this.context instanceof Activity) {
            AppLovinSdk appLovinSdk = this.config.sdk;

            AppLovinAdSize appLovinAdSize;
            AdRequestInfo adReq = this.adSize;
            // RESPONSIVE is turned into LEADERBOARD or BANNER here; other values pass through
            // unchanged.
            if (adReq == AdRequestInfo.RESPONSIVE) {
                adReq = resolveAdSize();
            }
            switch (adReq) {
                case BANNER:
                    appLovinAdSize = trackedGetBannerSize();
                    break;
                case LEADERBOARD:
                    appLovinAdSize = trackedGetLeaderSize();
                    break;
                case MREC:
                    appLovinAdSize = trackedGetMrecSize();
                    break;
                // Any size other than the three above throws before a view or listener is created.
                default:
                    throw new UnsupportedBannerFormatException(this, adReq);
            }

            this.adView = new AppLovinAdView(
                    appLovinSdk,
                    appLovinAdSize,
                    context
            );
            // Listeners are attached before loadNextAd so its result can reach this adapter.
            trackedSetAdLoadListener(this.adView, this.adLoadListener);
            trackedSetAdClickListener(adView, this.adClickListener);
            // Auto-destroy is turned off, leaving teardown to destroy().
            trackedSetAutoDestroy(this.adView, false);

            // Repeats the RESPONSIVE resolution, so the layout params match the chosen AppLovin
            // size. It cannot return null here because unsupported sizes have already thrown.
            BannerDimensions dimensions = this.getDimensions();
            trackedSetLayoutParams(
                    this.adView,
                    new ViewGroup.LayoutParams(
                            dimensions.width,
                            dimensions.height
                    )
            );

            trackedLoadNextAd(this.adView);

        } else {
            // The ACTIVITY_REQUIRED error carries this adapter and no further detail.
            this.loadHandler.listener.onAdFailed(new AdError2(this, AdError2.AdEventType.ACTIVITY_REQUIRED, null));
        }
    }

    @Override
    public final boolean isReady() {
        // True only when a view exists and the latest load on it succeeded. After destroy, adView
        // is null, so this is false.
        if (this.adView != null && this.loaded) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void destroy() {
        if (this.adView != null) {
            trackedDestroy(this.adView);
        }
        // Both references are cleared even when no view was ever built.
        this.adView = null;
        this.context = null;
    }

    @Override
    public final MediationProvider getProvider() {
        return this.config;
    }

    @Override
    public final BannerDimensions getDimensions() {
        AdRequestInfo adReq = this.adSize;
        if (adReq == AdRequestInfo.RESPONSIVE) {
            adReq = resolveAdSize();
        }

        // The three supported sizes are converted to pixel dimensions with the current context;
        // any other size yields null.
        switch (adReq) {
            case BANNER:
            case LEADERBOARD:
            case MREC:
                return adReq.toDimensions(this.context);
            default:
                return null;
        }
    }

    @Override
    public final View getView() {
        return this.adView;
    }

    // Leaderboard on screens of at least 728x720 dp, the standard banner otherwise.
    private AdRequestInfo resolveAdSize() {
        // Example: heightPixels 1600, widthPixels 2560 and density 2.0 give 800 and 1280 dp, so
        // LEADERBOARD. At 1080 wide and density 2.75, the width is 392.7, floored to 392, which is
        // under 728, so BANNER.
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        if (
                Math.floor(dm.heightPixels / dm.density) >= 720
                        && Math.floor(dm.widthPixels / dm.density) >= 728
        ) {
            return AdRequestInfo.LEADERBOARD;
        } else {
            return AdRequestInfo.BANNER;
        }
    }


    /**
     * Bridges AppLovin load results. A failure passes AppLovin's int code to notifyFailed and
     * leaves loaded at the false set by loadAd.
     */
    private final AppLovinAdLoadListener adLoadListener = new AppLovinAdLoadListener() {

        @Override
        public final void adReceived(AppLovinAd appLovinAd) {

            // Set before notifying, so a listener that calls isReady inside the callback already
            // sees true.
            AppLovinBannerAdapter.this.loaded = true;

            AppLovinBannerAdapter.this.loadHandler.notifyLoaded();
        }

        @Override
        public final void failedToReceiveAd(int i) {

            AppLovinBannerAdapter.this.loadHandler.notifyFailed(i);
        }

    };

    /**
     * Forwards each click with this adapter and closeOnClick. Clicks are dropped when setCallback
     * was never called.
     */
    private final AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {

        @Override
        public final void adClicked(AppLovinAd appLovinAd) {
            if (AppLovinBannerAdapter.this.listener != null) {
                AppLovinBannerAdapter.this.listener.onAdClicked(
                        AppLovinBannerAdapter.this,
                        AppLovinBannerAdapter.this.closeOnClick
                );
            }
        }
    };

    // SafeDK wrappers: each AppLovin call runs only while the SDK is enabled and is timed.
    public static void trackedLoadNextAd(AppLovinAdView appLovinAdView) {
        // The log line is written even when the SDK is disabled.
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->loadNextAd()V");
        // When disabled, loadNextAd is skipped and nothing else happens.
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->loadNextAd()V");
            appLovinAdView.loadNextAd();
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinAdView;->loadNextAd()V");
        }
    }

    /**
     * Returns null instead of AppLovinAdSize.LEADER when the SDK is disabled; loadAd passes that
     * value straight to the AppLovinAdView constructor.
     */
    public static AppLovinAdSize trackedGetLeaderSize() {
        Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->LEADER:Lcom/applovin/sdk/AppLovinAdSize;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        // Start and stop bracket only the field read. stopMeasure takes just the key string, not
        // the SDK name.
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->LEADER:Lcom/applovin/sdk/AppLovinAdSize;");
        AppLovinAdSize appLovinAdSize = AppLovinAdSize.LEADER;
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->LEADER:Lcom/applovin/sdk/AppLovinAdSize;");
        return appLovinAdSize;
    }

    /**
     * The AppLovin destroy runs only while the SDK is enabled. destroy() clears its own references
     * either way.
     */
    public static void trackedDestroy(AppLovinAdView appLovinAdView) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->destroy()V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->destroy()V");
            appLovinAdView.destroy();
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinAdView;->destroy()V");
        }
    }

    /**
     * Without this call the adapter's load listener is never attached, so loaded stays false.
     */
    public static void trackedSetAdLoadListener(AppLovinAdView appLovinAdView, AppLovinAdLoadListener appLovinAdLoadListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->setAdLoadListener(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->setAdLoadListener(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
            appLovinAdView.setAdLoadListener(appLovinAdLoadListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinAdView;->setAdLoadListener(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        }
    }

    /**
     * Applies the pixel size from getDimensions; skipped when the SDK is disabled.
     */
    public static void trackedSetLayoutParams(AppLovinAdView appLovinAdView, ViewGroup.LayoutParams layoutParams) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
            appLovinAdView.setLayoutParams(layoutParams);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinAdView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        }
    }

    /**
     * Same pattern as the leaderboard getter, for AppLovinAdSize.MREC.
     */
    public static AppLovinAdSize trackedGetMrecSize() {
        Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->MREC:Lcom/applovin/sdk/AppLovinAdSize;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->MREC:Lcom/applovin/sdk/AppLovinAdSize;");
        AppLovinAdSize appLovinAdSize = AppLovinAdSize.MREC;
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->MREC:Lcom/applovin/sdk/AppLovinAdSize;");
        return appLovinAdSize;
    }

    /**
     * Same pattern for AppLovinAdSize.BANNER, which is also what RESPONSIVE falls back to on small
     * screens.
     */
    public static AppLovinAdSize trackedGetBannerSize() {
        Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->BANNER:Lcom/applovin/sdk/AppLovinAdSize;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinAdSize;->BANNER:Lcom/applovin/sdk/AppLovinAdSize;");
        AppLovinAdSize appLovinAdSize = AppLovinAdSize.BANNER;
        StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->BANNER:Lcom/applovin/sdk/AppLovinAdSize;");
        return appLovinAdSize;
    }

    /**
     * loadAd always calls this with false.
     */
    public static void trackedSetAutoDestroy(AppLovinAdView appLovinAdView, boolean autoDestroy) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->setAutoDestroy(Z)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->setAutoDestroy(Z)V");
            appLovinAdView.setAutoDestroy(autoDestroy);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinAdView;->setAutoDestroy(Z)V");
        }
    }

    /**
     * Attaches the click listener that forwards clicks to the MediationCallback; skipped when the
     * SDK is disabled.
     */
    public static void trackedSetAdClickListener(AppLovinAdView appLovinAdView, AppLovinAdClickListener appLovinAdClickListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinAdView;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinAdView;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
            appLovinAdView.setAdClickListener(appLovinAdClickListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinAdView;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        }
    }
}
