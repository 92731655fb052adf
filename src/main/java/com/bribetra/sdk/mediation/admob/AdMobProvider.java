/*
 * Holds the shared AdMob state and creates the interstitial, banner, rewarded and native adapters,
 * each of which gets this provider. init parses the network config and prepares a DeferredTask
 * that initializes the Google SDK, and onPause executes that task. createAdRequest combines the
 * config, the ad settings given to setListener and the current consent state into a request
 * builder; the interstitial adapter calls it on each load.
 */
package com.bribetra.sdk.mediation.admob;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.DeferredTask;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.consent.ConsentInfo;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.consent.ConsentState;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.network.error.NetworkConfigReadException;
import com.bribetra.sdk.util.DeviceUtils;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

public final class AdMobProvider implements MediationProvider {

	/**
	 * Null until init runs, so onPause does nothing before then.
	 */
	private DeferredTask initTask;

	/**
	 * Null until init parses the JSON. isConfigured reports exactly this.
	 */
	NetworkConfig config = null;
	private AdSettings listener = null;
	/**
	 * Consent for "google-llc". It is returned as the consent adapter, and createAdRequest reads
	 * its state.
	 */
	private ConsentInfo networkInfo = new ConsentInfo("google-llc");

	ConfigHelper helper = new ConfigHelper();

	public AdMobProvider() {
		InterstitialAd.class.getSimpleName();
	}

	@Override
	public String getName() {
		return "AdMob";
	}

	@Override
	public AdConfig2 getConfig() {
		return this.config;
	}

	public boolean supportsInterstitial() {
		return true;
	}

	public boolean supportsNative() {
		return true;
	}

	@Override
	public MediationAdapter createInterstitial(Activity activity) {
		AdMobInterstitial adapter = new AdMobInterstitial(this);
		adapter.setActivity(activity);
		return adapter;
	}

	@Override
	public BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo,
			boolean showPrivacyNotice) {
		return new AdMobBannerAdapter(this, context, adRequestInfo, showPrivacyNotice);
	}

	@Override
	public RewardedAdapter createRewardedAd(Activity activity) {
		AdMobRewardedAdapter adapter = new AdMobRewardedAdapter(this);
		// The rewarded adapter gets its activity through the field directly, while the
		// interstitial uses setActivity.
		adapter.activity = activity;
		return adapter;
	}

	@Override
	public NativeAdLoader createNativeAd(Context context) {
		return new NativeLoader(this, context);
	}

	@Override
	public void onPause(Context context) {
		if (this.initTask != null) {
			this.initTask.execute();
		}
	}

	@Override
	public void init(final Context context, JSONObject configJ) throws NetworkConfigReadException {
		// If NetworkConfig throws, config and initTask keep their earlier values.
		this.config = new NetworkConfig(configJ);
		this.initTask = new DeferredTask(new Runnable() {
			@Override
			public void run() {
				// The config field is read when the task runs, not when it is created, so it uses
				// the config from the latest init.
				AdMobInitializer initializer = new AdMobInitializer(context).setAppId(config.appId)
						.setMuted(Boolean.valueOf(config.muted));
				initializer.appVolume = config.volume;
				initializer.initializeSdk();
			}
		});
	}

	@Override
	public void setListener(AdSettings listener) {
		this.listener = listener;
	}

	@Override
	public boolean isConfigured() {
		return this.config != null;
	}

	@Override
	public DeferredTask getDeferredTask() {
		return this.initTask;
	}

	@Override
	public ConsentAdapter getConsentAdapter() {
		return this.networkInfo;
	}

	@Override
	public String getSdkVersion(Context context) {
		return DeviceUtils.getVersion(context);
	}

	public AdRequestBuilder createAdRequest() {
		AdRequestBuilder builder = new AdRequestBuilder(this.config);

		// The AdSettings set through setListener, possibly null, is passed into every request.
		builder.settings = this.listener;

		ConsentState cs = networkInfo.consentState;
		// DENIED maps to false, and NOT_APPLICABLE or GRANTED map to true. Any other state, null
		// included, leaves setConsent uncalled and keeps the builder's default.
		if (cs == ConsentState.DENIED) {
			builder.setConsent(Boolean.valueOf(false));
		} else if (cs == ConsentState.NOT_APPLICABLE || cs == ConsentState.GRANTED) {
			builder.setConsent(Boolean.valueOf(true));
		}
		return builder;
	}

}
