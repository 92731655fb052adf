/*
 * Registers Amazon as a mediation provider. init parses the provider JSON into AmazonInitConfig
 * and then passes its appKey to AdRegistration, after which isConfigured is true. It hands out
 * interstitial and banner adapters bound to itself, returns null for rewarded and native ads and
 * for the deferred task, and keeps one consent adapter for its lifetime. The two static
 * AdRegistration wrappers check DexBridge and time the call with StartTimeStats, as the
 * interstitial wrappers do.
 */
package com.bribetra.sdk.mediation.amazon;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.DeferredTask;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.consent.AmazonConsentAdapter;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.network.error.NetworkConfigReadException;
import com.amazon.device.ads.AdRegistration;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class AmazonMediation implements MediationProvider {

    /**
     * Null until init succeeds; isConfigured, getConfig and initialize all depend on it.
     */
    private AmazonInitConfig config;
    private AmazonTargetingOptionsFactory adapter = new AmazonTargetingOptionsFactory();
    /**
     * Created once per provider and returned by every getConsentAdapter call.
     */
    private AmazonConsentAdapter settings = new AmazonConsentAdapter();

    @Override
    public String getName() {
        return "Amazon";
    }

    public boolean isAvailable() {

        // Always true; no runtime check is made here.
        return true;
    }

    public AmazonMediation() {
        // Resolves the Amazon SDK class early; fails if the SDK is missing
        AdRegistration.class.getSimpleName();
    }

    @Override
    public boolean isConfigured() {
        return this.config != null;
    }

    @Override
    public void init(Context context, JSONObject mediationProviderInfo) throws NetworkConfigReadException {
        // If the config constructor throws NetworkConfigReadException, the assignment and
        // initialize are both skipped, and config keeps its previous value.
        this.config = new AmazonInitConfig(mediationProviderInfo);

        this.initialize(context);
    }

    @Override
    public void initialize(Context context) {
        // Reads config, so it must follow a successful init; with the SDK disabled the key is not
        // set.
        AmazonMediation.setAdRegistrationAppKey(this.config.appKey);
    }

    @Override
    public AdConfig2 getConfig() {
        return this.config;
    }

    public boolean isInterstitialSupported() {
        return true;
    }

    @Override
    public String getSdkVersion(Context context) {
        // The version comes from AdRegistration, or from DexBridge's empty String object when the
        // SDK is disabled.
        return AmazonMediation.getAdRegistrationVersion();
    }

    @Override
    public void setListener(AdSettings listener) {
    }

    @Override
    public ConsentAdapter getConsentAdapter() {
        return this.settings;
    }

    @Override
    public MediationAdapter createInterstitial(Activity activity) {
        AmazonInterstitial interstitial = new AmazonInterstitial(this);
        // The activity is set before returning, so the adapter's checkIntegration and loadAd have
        // a Context.
        interstitial.setActivity(activity);
        return interstitial;
    }

    @Override
    public RewardedAdapter createRewardedAd(Activity activity) {
        // This provider creates no rewarded adapter, so callers get null.
        return null;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdRequestInfo requestInfo, boolean interstitial) {
        // The banner adapter gets this provider plus the caller's context, request info and
        // interstitial flag unchanged.
        AmazonBannerAdapter bannerAdapter = new AmazonBannerAdapter(this, context, requestInfo, interstitial);
        return bannerAdapter;
    }

    @Override
    public NativeAdLoader createNativeAd(Context context) {
        return null;
    }

    @Override
    public DeferredTask getDeferredTask() {
        return null;
    }

    // region APIs

    public static String getAdRegistrationVersion() {
        // Same wrapper pattern as in AmazonInterstitial, but the disabled-SDK default comes from
        // DexBridge.generateEmptyObject for the String type.
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->getVersion()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return ((String) DexBridge.generateEmptyObject("Ljava/lang/String;"));
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdRegistration;->getVersion()Ljava/lang/String;");
        String version = AdRegistration.getVersion();
        instance.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->getVersion()Ljava/lang/String;");
        return version;
    }

    public static void setAdRegistrationAppKey(String p0) {
        // With the SDK disabled the app key is never registered, yet init still leaves
        // isConfigured true.
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->setAppKey(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdRegistration;->setAppKey(Ljava/lang/String;)V");
        AdRegistration.setAppKey(p0);
        instance.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->setAppKey(Ljava/lang/String;)V");
    }

    // endregion
}
