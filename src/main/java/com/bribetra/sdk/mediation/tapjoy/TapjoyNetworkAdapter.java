/*
 * Registers Tapjoy as a mediation provider. init parses the network config and, when given an
 * Activity, passes it to Tapjoy. createInterstitial and createRewardedAd build ads that hold this
 * adapter, so each one reads its config and shares its single TapjoyInitializer. That means Tapjoy
 * connects once and all pending requests sit in one queue. Banner ads, native ads and deferred
 * tasks are not offered, and the Tapjoy version and activity calls go through the SafeDK wrappers.
 */
package com.bribetra.sdk.mediation.tapjoy;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.DeferredTask;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.network.error.NetworkConfigReadException;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.Tapjoy;

import org.json.JSONObject;

public final class TapjoyNetworkAdapter implements MediationProvider {

    public boolean isAvailable() {
        // Reports available whether or not init has run or SafeDK has Tapjoy enabled.
        return true;
    }

    @Override
    public String getName() {
        return "Tapjoy";
    }

    public boolean isBiddingEnabled() {
        return false;
    }

    @Override
    public String getSdkVersion(Context context) {
        // When SafeDK has Tapjoy disabled, this returns the object built by generateEmptyObject,
        // not a version from Tapjoy.
        return getTapjoyVersion();
    }

    @Override
    public void init(Context context, JSONObject configJson) throws NetworkConfigReadException {
        // The config is parsed before initialize runs. If parsing throws, config keeps its earlier
        // value and initialize is skipped.
        this.config = new TapjoyConfig(configJson);
        this.initialize(context);
    }

    @Override
    public boolean isConfigured() {
        // Becomes true only after init parses a config. Interstitial loads read config.sdkKey, so
        // they depend on it.
        return this.config != null;
    }

    @Override
    public void setListener(AdSettings settings) {
        /* Aucune action spécifique n'est nécessaire */
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo, boolean adaptive) {
        // This provider offers no banner, native loader or deferred task, so callers get null from
        // each of these.
        return null;
    }

    @Override
    public MediationAdapter createInterstitial(Activity activity) {
        TapjoyInterstitialAd ad = new TapjoyInterstitialAd(this);
        // The activity is written straight to the package-visible field, which loadAd later needs
        // for the application context.
        ad.activity = activity;
        return ad;
    }

    @Override
    public RewardedAdapter createRewardedAd(Activity activity) {
        TapjoyRewardedAd ad = new TapjoyRewardedAd(this);
        ad.activity = activity;
        return ad;
    }

    @Override
    public DeferredTask getDeferredTask() {
        return null;
    }

    @Override
    public NativeAdLoader createNativeAd(Context context) {
        return null;
    }

    @Override
    public void initialize(Context context) {
        // A context that is not an Activity, such as the application context, leaves the Tapjoy
        // activity unset.
        if (context instanceof Activity) {
            setTapjoyActivity((Activity) context);
        }
    }

    @Override
    public ConsentAdapter getConsentAdapter() {
        // Returns the single consent adapter created with this provider.
        return this.adSettings;
    }

    @Override
    public AdConfig2 getConfig() {
        return this.config;
    }

    // Tapjoy SDK calls, routed through SafeDK's enable check and timing
    public static String getTapjoyVersion() {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->getVersion()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->getVersion()Ljava/lang/String;");
        String version = Tapjoy.getVersion();
        instance.stopMeasure("Lcom/tapjoy/Tapjoy;->getVersion()Ljava/lang/String;");
        return version;
    }

    public static void setTapjoyActivity(Activity activity) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->setActivity(Landroid/app/Activity;)V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/Tapjoy;->setActivity(Landroid/app/Activity;)V");
        Tapjoy.setActivity(activity);
        instance.stopMeasure("Lcom/tapjoy/Tapjoy;->setActivity(Landroid/app/Activity;)V");
    }

    TapjoyConfig config = null;
    /**
     * One initializer per provider, shared by every ad created here, so connect runs once and all
     * pending placements share one queue.
     */
    TapjoyInitializer initializer = new TapjoyInitializer();
    private TapjoyConsentAdapter adSettings = new TapjoyConsentAdapter();

    // Constructeur
    public TapjoyNetworkAdapter() {
        // Naming the Tapjoy class literal requires the class to load. Constructing this provider
        // without the Tapjoy SDK classes therefore fails with a linkage error; the name itself is
        // discarded.
        Tapjoy.class.getSimpleName();
    }

}
