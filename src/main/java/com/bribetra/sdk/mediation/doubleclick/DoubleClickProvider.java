/*
 * Registers the DoubleClick network with the mediation layer: it parses the provider config,
 * initializes the ads SDK and creates the adapters that load ads. init must run before initialize
 * and before any request is built, since both read config; isConfigured reports whether it has
 * run. Interstitials get a DoubleClickInterstitial bound to this provider, which later calls
 * createAdRequestBuilder to combine the config with the AdSettings passed to setListener. Native
 * and rewarded creation return null here.
 */
package com.bribetra.sdk.mediation.doubleclick;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.Placement;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.network.error.NetworkConfigReadException;
import com.bribetra.sdk.util.DeviceUtils;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.bribetra.sdk.mediation.admob.AdMobInitializer;

import org.json.JSONObject;

public final class DoubleClickProvider implements MediationProvider {

    public DoubleClickProvider() {
        // Resolves the PublisherAdRequest class when the provider is constructed; the returned
        // name is discarded.
        PublisherAdRequest.class.getSimpleName();
    }

    /**
     * Set by init and null until then.
     */
    private ProviderConfig config = null;
    /**
     * Stored by setListener and handed to each request builder; it may stay null.
     */
    private AdSettings sdkSettings = null;

    @Override
    public final com.bribetra.sdk.mediation.banner.BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo, boolean acceptSmartBanner) {
        // Returns an InterstitialLoader built from this provider, the context, the request info
        // and the smart-banner flag.
        return new InterstitialLoader(this, context, adRequestInfo, acceptSmartBanner);
    }

    @Override
    public final MediationAdapter createInterstitial(Activity activity) {
        DoubleClickInterstitial admobInterstitial = new DoubleClickInterstitial(this);
        // Assigned to the field directly, so the activity is already present before the mediation
        // layer calls any setter.
        admobInterstitial.activity = activity;
        return admobInterstitial;
    }

    public final com.bribetra.sdk.mediation.banner.BannerAdapter createBannerAd() {
        return null;
    }

    @Override
    public final com.bribetra.sdk.mediation.nativead.NativeAdLoader createNativeAd(Context context) {
        return null;
    }

    @Override
    public final void initialize(Context context) {
        // Reads config, so init must have run first; with a null config this line throws
        // NullPointerException.
        AdMobInitializer initializer = new AdMobInitializer(context).setAppId(this.config.appId);
        initializer.appVolume = this.config.appVolume;

        initializer.initializeSdk();
    }

    @Override
    public final void init(Context context, JSONObject configJSON) throws NetworkConfigReadException {
        this.config = new ProviderConfig(configJSON);
    }

    @Override
    public final void setListener(AdSettings sdkSettings) {
        this.sdkSettings = sdkSettings;
    }

    public final boolean supportsInterstitials() {
        return true;
    }

    public final boolean supportsRewarded() {
        return true;
    }

    @Override
    public final boolean isConfigured() {
        // True once init has parsed a config.
        return (this.config != null);
    }

    public final Placement getPlacement() {
        return null;
    }

    @Override
    public final String getName() {
        return "DoubleClick";
    }

    @Override
    public final AdConfig2 getConfig() {
        return this.config;
    }

    @Override
    public final com.bribetra.sdk.mediation.rewarded.RewardedAdapter createRewardedAd(Activity activity) {
        return null;
    }

    @Override
    public final String getSdkVersion(Context context) {
    	return DeviceUtils.getVersion(context);
    }

	public final DoubleClickAdRequestBuilder createAdRequestBuilder() {
		// Each call gets a new builder holding the current config and settings; replacing settings
		// later through setListener does not change a builder that already exists.
		DoubleClickAdRequestBuilder builder = new DoubleClickAdRequestBuilder(this.config);
		builder.settings = this.sdkSettings;
		return builder;
	}
}
