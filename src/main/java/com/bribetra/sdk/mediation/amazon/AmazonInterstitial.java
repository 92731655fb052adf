/*
 * Adapts the Amazon interstitial SDK to the mediation layer's MediationAdapter contract. The
 * provider creates it with an activity, setConfig supplies the JSON config, and loadAd turns that
 * config into targeting options, builds an InterstitialAd and starts a load. SDK callbacks come
 * back through amazonListener: load outcomes go to loadHandler and its AdListener2, and a
 * dismissal goes to the AdapterListener, which also hears onAdShown from show. Every SDK call goes
 * through a static wrapper. When DexBridge reports the Amazon SDK as disabled, the wrapper skips
 * the call and returns null, false or nothing; otherwise it times the call with StartTimeStats.
 */
package com.bribetra.sdk.mediation.amazon;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdError2.AdEventType;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public final class AmazonInterstitial implements MediationAdapter {

    /**
     * Owning provider; its name labels the manifest check and the NullDynamicConfigException, and
     * getProvider returns it.
     */
    private AmazonMediation provider = null;
    /**
     * Set by the provider right after construction; checkIntegration hands it to the manifest
     * checker and loadAd uses it as the Context of each new InterstitialAd.
     */
    Activity activity = null;
    /**
     * Null until setConfig succeeds; loadAd passes it to AmazonTargetingOptionsFactory, so
     * setConfig has to run before loadAd.
     */
    private AmazonAdConfig config = null;

    /**
     * Replaced on every loadAd and set to null by destroy; it is also null after a load made while
     * the SDK is disabled.
     */
    private InterstitialAd interstitialAd = null;

    /**
     * Receives load results from amazonListener; its listener field is filled by setLoadListener
     * and also gets the failure that loadAd reports when no load starts.
     */
    AmazonAdErrorHandler loadHandler = new AmazonAdErrorHandler(this);
    /**
     * Gets onAdShown from show and onAdClosed when the SDK reports a dismissal; both are skipped
     * while this is null.
     */
    AdapterListener callback = null;

    public AmazonInterstitial(AmazonMediation provider) {
        this.provider = provider;
    }

    @Override
    public MediationProvider getProvider() {
        return this.provider;
    }

    @Override
    public void checkIntegration() {
        // The checker gets the provider name and the activity from setActivity, so setActivity
        // should come first.
        ManifestChecker registerer = new ManifestChecker(this.provider.getName(), this.activity);

        registerer.requirePermission("android.permission.INTERNET");

        HashMap<String, String> tagMap = new HashMap<String, String>();
        // The AdActivity requirement registered below carries this exact configChanges value.
        tagMap.put("android:configChanges", "keyboardHidden|orientation|screenSize");
        registerer.requireActivity(
                "com.amazon.device.ads.AdActivity",
                tagMap
        );

        // Runs only after every requirement above has been registered.
        registerer.verify();
    }

    @Override
    public void setParams(AdParams adParams) {

    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoadListener(AdListener2 loadListener) {
        this.loadHandler.listener = loadListener;
    }

    @Override
    public void setListener(AdapterListener callback) {
        this.callback = callback;
    }

    @Override
    public void setConfig(JSONObject dynConfig) throws NullDynamicConfigException {
        // A missing config is rejected here with the provider name, so loadAd never starts from a
        // null config through this path.
        if (dynConfig == null) {
            throw new NullDynamicConfigException(this.provider.getName());
        }

        this.config = new AmazonAdConfig(dynConfig);
    }

    @Override
    public boolean shouldRetry(int loadAttempt) {
        // No retry for any attempt number, so one failed load is final for this adapter.
        return false;
    }

    @Override
    public AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public void loadAd() {
        // Each call builds a fresh InterstitialAd. When DexBridge reports the SDK disabled,
        // createInterstitialAd returns null, but setInterstitialListener and loadInterstitialAd
        // return before touching it, so the call ends in the load not started failure below.
        AdTargetingOptions targetingOptions = AmazonTargetingOptionsFactory.createTargetingOptions(this.config);
        this.interstitialAd = createInterstitialAd(this.activity);
        // The listener is attached before the load is requested, so the load result is routed to
        // loadHandler. A load that is not started (the SDK disabled or refusing it) is a failure.
        setInterstitialListener(this.interstitialAd, this.amazonListener);
        if (!loadInterstitialAd(this.interstitialAd, targetingOptions) && this.loadHandler.listener != null) {
            this.loadHandler.listener.onAdFailed(new AdError2(this, AdEventType.INTERNAL_ERROR, "load not started"));
        }
    }

    @Override
    public boolean isReady() {
        // False before the first loadAd and after destroy because of the null check, and false
        // while the SDK is disabled because the wrapper then returns false.
        return this.interstitialAd != null && isInterstitialReady(this.interstitialAd);
    }

    @Override
    public void show() {
        // onAdShown is reported only when showInterstitialAd reports the ad as shown.
        if (showInterstitialAd(this.interstitialAd) && this.callback != null) {
            this.callback.onAdShown();
        }
    }

    @Override
    public void destroy() {
        if (this.interstitialAd != null) {
            // Detaching the listener first means the dropped ad no longer reports through
            // amazonListener to loadHandler or callback.
            setInterstitialListener(this.interstitialAd, null);
        }
        // With the field null, isReady reports false until the next loadAd.
        this.interstitialAd = null;
    }

    /**
     * Field initializers run during construction, so this listener exists before any loadAd call
     * even though it is declared after it. Load results and dismissal are forwarded; expand and
     * collapse events are ignored.
     */
    private AdListener amazonListener = new AdListener() {

        @Override
        public void onAdLoaded(Ad ad, AdProperties adProperties) {
            AmazonInterstitial.this.loadHandler.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(Ad ad, AdError adError) {
            AmazonInterstitial.this.loadHandler.onAdError(adError);
        }

        @Override
        public void onAdExpanded(Ad ad) {
        }

        @Override
        public void onAdCollapsed(Ad ad) {
        }

        @Override
        public void onAdDismissed(Ad ad) {
            if (AmazonInterstitial.this.callback != null) {
                AmazonInterstitial.this.callback.onAdClosed(AmazonInterstitial.this);
            }
        }
    };

    /**
     * Every static wrapper follows the same steps. It logs the wrapped call, and when DexBridge
     * reports the Amazon SDK disabled it returns a default without touching its arguments.
     * Otherwise it runs the call between startMeasure and stopMeasure under a label naming that
     * call. Here the default is null.
     */
    public static InterstitialAd createInterstitialAd(Context p0) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        InterstitialAd ad = new InterstitialAd(p0);
        instance.stopMeasure("Lcom/amazon/device/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
        return ad;
    }

    /**
     * The default here is false, so isReady treats a disabled SDK as not ready.
     */
    public static boolean isInterstitialReady(InterstitialAd p0) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/InterstitialAd;->isReady()Z");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/InterstitialAd;->isReady()Z");
        boolean ready = p0.isReady();
        instance.stopMeasure("Lcom/amazon/device/ads/InterstitialAd;->isReady()Z");
        return ready;
    }

    /**
     * Returns the SDK's own loadAd result; false means the SDK declined or is disabled, and loadAd
     * handles both cases the same way.
     */
    public static boolean loadInterstitialAd(InterstitialAd p0, AdTargetingOptions p1) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/InterstitialAd;->loadAd(Lcom/amazon/device/ads/AdTargetingOptions;)Z");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/InterstitialAd;->loadAd(Lcom/amazon/device/ads/AdTargetingOptions;)Z");
        boolean started = p0.loadAd(p1);
        instance.stopMeasure("Lcom/amazon/device/ads/InterstitialAd;->loadAd(Lcom/amazon/device/ads/AdTargetingOptions;)Z");
        return started;
    }

    /**
     * With the SDK disabled, nothing is attached or detached and the ad argument is never
     * dereferenced, so a null ad from createInterstitialAd does not reach setListener.
     */
    public static void setInterstitialListener(InterstitialAd p0, AdListener p1) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/InterstitialAd;->setListener(Lcom/amazon/device/ads/AdListener;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/InterstitialAd;->setListener(Lcom/amazon/device/ads/AdListener;)V");
        p0.setListener(p1);
        instance.stopMeasure("Lcom/amazon/device/ads/InterstitialAd;->setListener(Lcom/amazon/device/ads/AdListener;)V");
    }

    /**
     * The default is false when the SDK is disabled, so show then skips onAdShown.
     */
    public static boolean showInterstitialAd(InterstitialAd p0) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/InterstitialAd;->showAd()Z");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/InterstitialAd;->showAd()Z");
        boolean shown = p0.showAd();
        instance.stopMeasure("Lcom/amazon/device/ads/InterstitialAd;->showAd()Z");
        return shown;
    }
}
