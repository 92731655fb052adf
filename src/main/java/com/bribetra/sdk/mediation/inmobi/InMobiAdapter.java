/*
 * Exposes InMobi as a mediation provider: init parses the network JSON into an InMobiAppConfig,
 * stores it, then starts the InMobi SDK with that config's accountId through initSdk. isConfigured
 * and getConfig read the stored config, and the banner and interstitial factories pass this
 * provider to the adapters they build, which return it from getProvider. The rewarded, native,
 * consent and deferred-task factories return null, so this provider supplies only banner and
 * interstitial adapters. Each direct InMobi call goes through a static wrapper that first checks
 * DexBridge.isSDKEnabled("com.inmobi") and times the call with StartTimeStats.
 */
package com.bribetra.sdk.mediation.inmobi;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.DeferredTask;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.network.error.NetworkConfigReadException;
import com.inmobi.sdk.InMobiSdk;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class InMobiAdapter implements MediationProvider {

    /**
     * Stays null until init parses a config successfully; initialize dereferences it and
     * isConfigured tests it.
     */
    private InMobiAppConfig config = null;

    public InMobiAdapter() {
        // Fails early if the InMobi SDK is missing
        InMobiSdk.class.getSimpleName();
    }

    // SafeDK-instrumented calls into the InMobi SDK
    public static String fetchSdkVersion() {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/sdk/InMobiSdk;->getVersion()Ljava/lang/String;");
        // When the SDK is reported disabled, InMobi is not called and getSdkVersion returns
        // whatever String DexBridge generates.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        // The same descriptor string is passed to startMeasure and stopMeasure, bracketing only
        // the SDK call.
        stats.startMeasure("com.inmobi", "Lcom/inmobi/sdk/InMobiSdk;->getVersion()Ljava/lang/String;");
        String version = InMobiSdk.getVersion();
        stats.stopMeasure("Lcom/inmobi/sdk/InMobiSdk;->getVersion()Ljava/lang/String;");
        return version;
    }

    public static void initSdk(Context context, String accountId) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/sdk/InMobiSdk;->init(Landroid/content/Context;Ljava/lang/String;)V");
        // A disabled SDK makes this return silently, so init still completes and isConfigured
        // reports true.
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi",
                "Lcom/inmobi/sdk/InMobiSdk;->init(Landroid/content/Context;Ljava/lang/String;)V");
        InMobiSdk.init(context, accountId);
        stats.stopMeasure("Lcom/inmobi/sdk/InMobiSdk;->init(Landroid/content/Context;Ljava/lang/String;)V");
    }

    @Override
    public final String getName() {
        return "InMobi";
    }

    @Override
    public final String getSdkVersion(final Context context) {
        return fetchSdkVersion();
    }

    @Override
    public final void init(final Context context, final JSONObject config) throws NetworkConfigReadException {
        // If the InMobiAppConfig constructor throws, the field keeps its previous value and
        // initialize is never reached.
        this.config = new InMobiAppConfig(config);
        this.initialize(context);
    }

    @Override
    public final void initialize(final Context context) {
        // Must follow init; with config still null this throws a NullPointerException.
        initSdk(context, this.config.accountId);
    }

    @Override
    public final void setListener(final AdSettings settings) {
        // no-op
    }

    @Override
    public final boolean isConfigured() {
        return this.config != null;
    }

    @Override
    public final AdConfig2 getConfig() {
        return this.config;
    }

    @Override
    public final BannerAdapter createBannerAdapter(final Context context, final AdRequestInfo adRequestInfo, final boolean isPrefetching) {
        return new InMobiBannerAdapter(this, context, adRequestInfo, isPrefetching);
    }

    @Override
    public final RewardedAdapter createRewardedAd(final Activity activity) {
        return null;
    }

    @Override
    public final MediationAdapter createInterstitial(final Activity activity) {
        // Sets the package-private activity field directly, the same effect as calling setActivity
        // on the adapter.
        final InMobiInterstitialAdapter adapter = new InMobiInterstitialAdapter(this);
        adapter.activity = activity;
        return adapter;
    }

    @Override
    public final NativeAdLoader createNativeAd(final Context context) {
        return null;
    }

    @Override
    public final ConsentAdapter getConsentAdapter() {
        return null;
    }

    public final boolean isRestricted() {
        return false;
    }

    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final DeferredTask getDeferredTask() {
        return null;
    }

}
