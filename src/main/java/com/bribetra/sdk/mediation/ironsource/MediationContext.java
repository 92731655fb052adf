/*
 * Acts as the IronSource MediationProvider: it builds interstitial and rewarded adapters that keep
 * a reference to this object, and returns null for banner, native and deferred-task requests. init
 * parses the provider JSON into an IronSourceConfig and creates the IronSourceInitializer that
 * adapters call from loadAd, handing it the context's single rewardedListener, so init must run
 * before any adapter loads. isConfigured only tests whether init stored a config.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdConfig2;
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
import com.ironsource.mediationsdk.IronSource;

import org.json.JSONObject;

public final class MediationContext implements MediationProvider {

    /**
     * Package-visible so adapters can reach it in loadAd; null until init succeeds.
     */
    IronSourceInitializer initializer = null;
    private IronSourceConfig config = null;

    private IronSourceConsentAdapter consentAdapter = new IronSourceConsentAdapter();

    /**
     * One rewarded listener per context, created eagerly and passed to the initializer in init.
     */
    IronSourceRewardedListener rewardedListener = new IronSourceRewardedListener();

    public MediationContext() {
        // lève une erreur si le SDK IronSource est absent
        IronSource.class.getSimpleName();
    }

    @Override
    public MediationAdapter createInterstitial(Activity activity) {
        // Assigns the package-visible activity field directly instead of calling setActivity; the
        // adapter shares this context.
        IronSourceInterstitialAdapter interstitialAdapter = new IronSourceInterstitialAdapter(this);
        interstitialAdapter.activity = activity;
        return interstitialAdapter;
    }

    @Override
    public RewardedAdapter createRewardedAd(Activity activity) {
        IronSourceRewardedAdapter rewardedAdapter = new IronSourceRewardedAdapter(this);
        rewardedAdapter.activity = activity;
        return rewardedAdapter;
    }

    @Override
    public NativeAdLoader createNativeAd(Context context) {
        // Native ads are not offered; null is returned for any context.
        return null;
    }

    @Override
    public void init(Context context, JSONObject providerConfig) throws NetworkConfigReadException {
        // If parsing throws NetworkConfigReadException, neither config nor initializer is
        // assigned, so both keep their previous values, null on a first call.
        this.config = new IronSourceConfig(providerConfig);

        this.initializer = new IronSourceInitializer(this.config, this.rewardedListener);
    }

    @Override
    public boolean isConfigured() {
        // True once an init call has parsed a config, even though initialize itself does nothing.
        return this.config != null;
    }

    @Override
    public ConsentAdapter getConsentAdapter() {
        return this.consentAdapter;
    }

    @Override
    public void setListener(AdSettings adSettings) {
        // unused
    }

    @Override
    public void initialize(Context context) {
        // unused
    }

    @Override
    public String getName() {
        return "IronSource";
    }

    @Override
    public BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo, boolean isReadyToShow) {
        return null;
    }

    /**
     * Matches createBannerAdapter, which returns null.
     */
    public boolean supportsBanner() {
        return false;
    }

    public boolean supportsInterstitial() {
        return true;
    }

    @Override
    public String getSdkVersion(Context context) {
        return "6.7.10";
    }

    @Override
    public AdConfig2 getConfig() {
        // Returns the parsed IronSourceConfig as AdConfig2, or null before init.
        return this.config;
    }

    @Override
    public DeferredTask getDeferredTask() {
        return null;
    }

}
