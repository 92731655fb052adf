/*
 * Connects the mediation layer's interstitial adapter contract to the AppLovin SDK. loadAd asks
 * the provider's SDK ad service for an ad: by zone when the config has a zone id, and by
 * interstitial size otherwise. The load listener stores the result in ad, which isReady checks.
 * show applies the mute flag from the provider's ad params, creates a dialog on the stored
 * activity, attaches display and click listeners, and renders ad; destroy dismisses that dialog
 * and drops the ad. Every SDK call goes through a static wrapper, and callers must run setConfig
 * before loadAd and setActivity before show.
 */
package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NetworkException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.util.StringUtils;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class AppLovinInterstitialAdapter implements MediationAdapter {
    /**
     * Last ad delivered by the load listener. It is null before any load, after a failed load and
     * after destroy, so isReady reports exactly whether an ad is held.
     */
    AppLovinAd ad;
    Activity activity;
    AdapterListener listener;
    /**
     * Dialog created by the most recent show, kept so destroy can dismiss it.
     */
    private AppLovinInterstitialAdDialog dialog;
    /**
     * Parsed by setConfig. Until then getConfig returns null and loadAd has no zoneId to read.
     */
    private AppLovinConfig config = null;
    private AppLovinProvider provider;
    /**
     * Receives load outcomes; its listener field is filled by setLoadListener, so load results
     * reach the caller only through this handler.
     */
    ErrorHandler loadCallbacks = new ErrorHandler(this);
    private final AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public final void adReceived(AppLovinAd receivedAd) {
            // Storing the ad before notifying means anything reacting to the load already sees
            // isReady as true.
            AppLovinInterstitialAdapter.this.ad = receivedAd;
            AppLovinInterstitialAdapter.this.loadCallbacks.notifyLoaded();
        }

        @Override
        public final void failedToReceiveAd(int errorCode) {
            // Clearing ad on failure keeps isReady false even if an earlier load had succeeded.
            AppLovinInterstitialAdapter.this.ad = null;
            AppLovinInterstitialAdapter.this.loadCallbacks.notifyFailed(errorCode);
        }
    };
    private final AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public final void adDisplayed(AppLovinAd shownAd) {
            // The adapter listener is optional; without setListener, display events are dropped.
            if (AppLovinInterstitialAdapter.this.listener != null) {
                AppLovinInterstitialAdapter.this.listener.onAdShown();
            }
        }

        @Override
        public final void adHidden(AppLovinAd hiddenAd) {
            if (AppLovinInterstitialAdapter.this.listener != null) {
                // Passes the adapter itself so the receiver can tell which adapter's ad closed.
                AppLovinInterstitialAdapter.this.listener.onAdClosed(AppLovinInterstitialAdapter.this);
            }
        }
    };
    private final AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public final void adClicked(AppLovinAd clickedAd) {
            if (AppLovinInterstitialAdapter.this.listener != null) {
                // Click events likewise carry the adapter and are dropped when no listener is set.
                AppLovinInterstitialAdapter.this.listener.onAdClicked(AppLovinInterstitialAdapter.this);
            }
        }
    };

    /**
     * Keeps the provider, whose sdk and adParams are read on each load and show and whose name
     * labels config errors.
     */
    public AppLovinInterstitialAdapter(AppLovinProvider provider) {
        this.provider = provider;
    }

    // SafeDK instrumented wrappers: each logs the call, skips it when the AppLovin SDK
    // is disabled and measures its duration.

    public static void safedkLoadNextAdForZoneId(AppLovinAdService adService,
            String zoneId, AppLovinAdLoadListener loadListener) {
        // The logged text is the JVM descriptor of the wrapped call, and the same descriptor is
        // passed to startMeasure and stopMeasure.
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAdForZoneId(Ljava/lang/String;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        // When the SDK is disabled, the load is skipped entirely, so loadListener is never called
        // for this request.
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/sdk/AppLovinAdService;->loadNextAdForZoneId(Ljava/lang/String;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        adService.loadNextAdForZoneId(zoneId, loadListener);
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAdForZoneId(Ljava/lang/String;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
    }

    public static void safedkLoadNextAd(AppLovinAdService adService,
            AppLovinAdSize adSize, AppLovinAdLoadListener loadListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        adService.loadNextAd(adSize, loadListener);
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinAdService;->loadNextAd(Lcom/applovin/sdk/AppLovinAdSize;Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
    }

    /**
     * Like the other void wrappers, a disabled SDK turns this into a no-op, so the dialog stays as
     * it is.
     */
    public static void safedkDismiss(AppLovinInterstitialAdDialog adDialog) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->dismiss()V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->dismiss()V");
        adDialog.dismiss();
        instance.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->dismiss()V");
    }

    public static void safedkSetAdClickListener(AppLovinInterstitialAdDialog adDialog,
            AppLovinAdClickListener adClickListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        adDialog.setAdClickListener(adClickListener);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdClickListener(Lcom/applovin/sdk/AppLovinAdClickListener;)V");
    }

    public static void safedkSetAdDisplayListener(AppLovinInterstitialAdDialog adDialog,
            AppLovinAdDisplayListener adDisplayListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
        adDialog.setAdDisplayListener(adDisplayListener);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->setAdDisplayListener(Lcom/applovin/sdk/AppLovinAdDisplayListener;)V");
    }

    public static void safedkShowAndRender(AppLovinInterstitialAdDialog adDialog,
            AppLovinAd adToShow) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
        adDialog.showAndRender(adToShow);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAdDialog;->showAndRender(Lcom/applovin/sdk/AppLovinAd;)V");
    }

    public static AppLovinInterstitialAdDialog safedkCreateInterstitialAd(AppLovinSdk sdk,
            Context context) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // A null return here means show passes a null dialog to the later wrappers. They
            // return before touching it because they make the same enabled check first.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, context);
        instance.stopMeasure("Lcom/applovin/adview/AppLovinInterstitialAd;->create(Lcom/applovin/sdk/AppLovinSdk;Landroid/content/Context;)Lcom/applovin/adview/AppLovinInterstitialAdDialog;");
        return dialog;
    }

    public static void safedkSetMuted(AppLovinSdkSettings settings,
            boolean muted) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
        settings.setMuted(muted);
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
    }

    public static AppLovinAdService safedkGetAdService(AppLovinSdk sdk) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            // A null service is what makes loadAd throw NetworkException, so a disabled SDK
            // surfaces as a load error rather than a silent no-op.
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        AppLovinAdService adService = sdk.getAdService();
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getAdService()Lcom/applovin/sdk/AppLovinAdService;");
        return adService;
    }

    public static AppLovinSdkSettings safedkGetSettings(AppLovinSdk sdk) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
        AppLovinSdkSettings settings = sdk.getSettings();
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
        return settings;
    }

    public static AppLovinAdSize safedkGetInterstitialSize() {
        // Logged as a static field read rather than a call, because INTERSTITIAL is a constant on
        // AppLovinAdSize.
        Logger.d("AppLovin|SafeDK: SField> Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        if (!DexBridge.isSDKEnabled("com.applovin")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.applovin",
                "Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        AppLovinAdSize size = AppLovinAdSize.INTERSTITIAL;
        instance.stopMeasure("Lcom/applovin/sdk/AppLovinAdSize;->INTERSTITIAL:Lcom/applovin/sdk/AppLovinAdSize;");
        return size;
    }

    @Override
    public final void checkIntegration() {
        // Hands the adapter and the current activity to a new AdLoadController and starts it; the
        // activity is null until setActivity runs.
        new AdLoadController(this, this.activity).start();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 callbacks) {
        // Stored on loadCallbacks rather than on the adapter, because the load listener reports
        // through that handler.
        this.loadCallbacks.listener = callbacks;
    }

    @Override
    public final void setParams(AdParams options) {

    }

    @Override
    public final void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setConfig(JSONObject dynamicConfiguration) throws NetworkConfigException {
        if (dynamicConfiguration == null) {
            // The exception carries the provider name, so the error identifies which network
            // lacked its configuration.
            throw new NullDynamicConfigException(this.provider.getName());
        }

        // Replaces any earlier config, so a later loadAd uses the zone from the latest call.
        this.config = new AppLovinConfig(dynamicConfiguration);
    }

    @Override
    public final boolean shouldRetry(int error) {
        // Returns false for every error code, so this adapter never asks for a retry.
        return false;
    }

    @Override
    public final AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public final void loadAd() throws NetworkException {
        // Fetches the ad service once to test for null and again for the actual request; each
        // fetch goes through the enabled check.
        if (safedkGetAdService(this.provider.sdk) != null) {
            // Example: with zoneId empty, the request goes to loadNextAd with the interstitial
            // size. With zoneId set to a value such as "abc", it goes to loadNextAdForZoneId with
            // that zone instead.
            if (StringUtils.isEmpty(this.config.zoneId)) {
                safedkLoadNextAd(safedkGetAdService(this.provider.sdk), safedkGetInterstitialSize(), this.loadListener);
            } else {
                safedkLoadNextAdForZoneId(safedkGetAdService(this.provider.sdk), this.config.zoneId, this.loadListener);
            }
        } else {
            throw new NetworkException("AppLovinAdService must not be null.");
        }
    }

    @Override
    public final boolean isReady() {
        // True from a successful load until a failed load or destroy clears ad.
        return (this.ad != null);
    }

    @Override
    public final void destroy() {
        // dialog is null if show never ran, so only a created dialog is dismissed.
        if (this.dialog != null) {
            safedkDismiss(this.dialog);
        }
        // Clearing ad makes isReady false, so a destroyed adapter needs a new loadAd before it can
        // show again.
        this.ad = null;
        this.dialog = null;
    }

    @Override
    public final MediationProvider getProvider() {
        return this.provider;
    }

    @Override
    public final void show() {
        // The cast requires the provider to hold AppLovinAdParams; any other type throws
        // ClassCastException here, before anything is shown.
        AppLovinAdParams adParams = (AppLovinAdParams) this.provider.adParams;
        // Mute is written to the SDK settings before the dialog is created and rendered; with the
        // SDK disabled, both wrappers return early and nothing changes.
        safedkSetMuted(safedkGetSettings(this.provider.sdk), adParams.muted);
        // Builds a fresh dialog on the activity given to setActivity each time, replacing the one
        // destroy would dismiss.
        this.dialog = safedkCreateInterstitialAd(this.provider.sdk, this.activity);
        // Listeners are attached before showAndRender, so callbacks from this render reach
        // displayListener and clickListener.
        safedkSetAdDisplayListener(this.dialog, this.displayListener);
        safedkSetAdClickListener(this.dialog, this.clickListener);
        // Renders the ad stored by the last successful load.
        safedkShowAndRender(this.dialog, this.ad);
    }
}
