package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.DeferredTask;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONObject;

/**
 * The AppLovin network: reads its SDK key and mute setting, gets the AppLovin SDK when its task
 * runs, and creates the interstitial, rewarded and banner adapters.
 */
public final class AppLovinProvider implements MediationProvider {

    /**
     * Null until the deferred task has run.
     */
    AppLovinSdk sdk;
    AdParams adParams;
    private DeferredTask deferredTask;
    private final AppLovinConsentAdapter consentAdapter = new AppLovinConsentAdapter();

    public AppLovinProvider() {
        // Naming the class loads it, so a missing AppLovin library fails here.
        AppLovinSdk.class.getSimpleName();
    }

    @Override
    public String getName() {
        return "AppLovin";
    }

    @Override
    public String getSdkVersion(Context context) {
        return String.valueOf(AppLovinSdk.VERSION_CODE);
    }

    @Override
    public void init(final Context context, JSONObject config) throws NetworkConfigReadException {
        // Read first, so a bad config throws before adParams or the task is replaced, and an
        // earlier config stays.
        final AppLovinAdParams params = new AppLovinAdParams(config);
        this.adParams = params;
        // The SDK is only fetched when this task runs, not during init; sdk stays null until then.
        this.deferredTask = new DeferredTask(new Runnable() {
            @Override
            public void run() {
                // The application context is passed, so the SDK is never handed an Activity given
                // to init.
                AppLovinProvider.this.sdk = AppLovinSdk.getInstance(params.sdkKey, new AppLovinSdkSettings(),
                        context.getApplicationContext());
            }
        });
    }

    @Override
    public void initialize(Context context) {
    }

    @Override
    public void setListener(AdSettings settings) {
    }

    @Override
    public boolean isConfigured() {
        // True once init has read a valid config, whether or not the SDK has been fetched yet.
        return this.adParams != null;
    }

    @Override
    public AdConfig2 getConfig() {
        // Null before init; the cast holds for what init stores, and anything else in adParams
        // would throw ClassCastException.
        return (AppLovinAdParams) this.adParams;
    }

    @Override
    public DeferredTask getDeferredTask() {
        return this.deferredTask;
    }

    @Override
    public ConsentAdapter getConsentAdapter() {
        return this.consentAdapter;
    }

    @Override
    public MediationAdapter createInterstitial(Activity activity) {
        // A new adapter per call, already bound to the given Activity.
        AppLovinInterstitialAdapter adapter = new AppLovinInterstitialAdapter(this);
        adapter.setActivity(activity);
        return adapter;
    }

    @Override
    public RewardedAdapter createRewardedAd(Activity activity) {
        AppLovinRewardedAdapter adapter = new AppLovinRewardedAdapter(this);
        adapter.setActivity(activity);
        return adapter;
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo, boolean closeOnClick) {
        return new AppLovinBannerAdapter(this, context, adRequestInfo, closeOnClick);
    }

    @Override
    public NativeAdLoader createNativeAd(Context context) {
        return null;
    }
}
