/*
 * Adapts the Google Mobile Ads rewarded video API to the mediation RewardedAdapter contract. The
 * host sets the activity, config, load listener and reward callback, then calls loadAd, isReady,
 * show and finally destroy. Load results reach the load listener through the EventForwarder in
 * callbacks, while open, click, close and reward events go to the RewardCallback in listener. Each
 * Google Ads call goes through a static tracked helper that logs it, skips it when the
 * com.google.ads SDK is disabled, and times it with StartTimeStats.
 */
package com.bribetra.sdk.mediation.admob;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class AdMobRewardedAdapter implements RewardedAdapter {

	/**
	 * Package-private and null until setActivity runs; loadAd uses it as the Context for fetching
	 * the ad instance, and checkIntegration hands it to AdLoadController.
	 */
	Activity activity = null;
	private AdMobProvider network;
	private AdMobConfig config = null;
	private RewardedVideoAd rewardedVideoAd = null;
	private AdRequest adRequest = null;
	/**
	 * Created with this adapter at construction, so it is never null; setLoadListener fills its
	 * delegate, and it receives only load success and load failure.
	 */
	EventForwarder callbacks = new EventForwarder(this);
	/**
	 * May be null, so every display callback below checks it before use.
	 */
	RewardCallback listener = null;
	/**
	 * This listener is not set on the ad itself; loadAd registers it with the provider's helper
	 * and destroy unregisters it.
	 */
	private final RewardedVideoAdListener rewardedListener = new RewardedVideoAdListener() {
		@Override
		public final void onRewarded(RewardItem item) {
			if (AdMobRewardedAdapter.this.listener != null) {
				AdMobRewardedAdapter.this.listener.onUserRewarded();
			}
		}

		@Override
		public final void onRewardedVideoAdClosed() {
			if (AdMobRewardedAdapter.this.listener != null) {
				AdMobRewardedAdapter.this.listener.onAdClosed(AdMobRewardedAdapter.this);
			}

		}

		@Override
		public final void onRewardedVideoAdFailedToLoad(int i) {
			// The failure code is passed on unchanged, with no null check because callbacks is
			// assigned at construction.
			AdMobRewardedAdapter.this.callbacks.notifyEvent(i);
		}

		@Override
		public final void onRewardedVideoAdLeftApplication() {
			// Leaving the application is reported to the callback as a click on this adapter.
			if (AdMobRewardedAdapter.this.listener != null) {
				AdMobRewardedAdapter.this.listener.onAdClicked(AdMobRewardedAdapter.this);
			}
		}

		@Override
		public final void onRewardedVideoAdLoaded() {
			AdMobRewardedAdapter.this.callbacks.notifyAvailable();
		}

		@Override
		public final void onRewardedVideoAdOpened() {
			if (AdMobRewardedAdapter.this.listener != null) {
				AdMobRewardedAdapter.this.listener.onAdShown();
			}
		}

		// Started and completed forward nothing, so the callback learns of a finished video only
		// through onRewarded and onRewardedVideoAdClosed.
		@Override
		public final void onRewardedVideoCompleted() {

		}

		@Override
		public final void onRewardedVideoStarted() {

		}
	};

	public AdMobRewardedAdapter(AdMobProvider provider) {
		this.network = provider;
	}

	// SafeDK-instrumented call: returns null when the Google Ads SDK is disabled.
	public static RewardedVideoAd trackedGetRewardedVideoAdInstance(Context context) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
		// When the SDK is disabled this returns null. Every tracked helper then returns before
		// touching the ad, so loadAd loads nothing and no load callback fires.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		// startMeasure gets the SDK package plus the method signature, while stopMeasure below
		// gets the same signature alone, so the measurement brackets only the Google call.
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
		RewardedVideoAd rewardedVideoAdInstance = MobileAds.getRewardedVideoAdInstance(context);
		instance.stopMeasure("Lcom/google/android/gms/ads/MobileAds;->getRewardedVideoAdInstance(Landroid/content/Context;)Lcom/google/android/gms/ads/reward/RewardedVideoAd;");
		return rewardedVideoAdInstance;
	}

	// SafeDK-instrumented call: returns false when the Google Ads SDK is disabled.
	public static boolean trackedIsLoaded(RewardedVideoAd ad) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
		// The ad is dereferenced here, so a null ad is only harmless while the SDK is disabled.
		boolean loaded = ad.isLoaded();
		instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->isLoaded()Z");
		return loaded;
	}

	// SafeDK-instrumented call: does nothing when the Google Ads SDK is disabled.
	public static void trackedLoadAd(RewardedVideoAd ad, String adUnitId,
			AdRequest request) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/AdRequest;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/AdRequest;)V");
		ad.loadAd(adUnitId, request);
		instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->loadAd(Ljava/lang/String;Lcom/google/android/gms/ads/AdRequest;)V");
	}

	// SafeDK-instrumented call: does nothing when the Google Ads SDK is disabled.
	public static void trackedSetRewardedVideoAdListener(RewardedVideoAd ad,
			RewardedVideoAdListener adListener) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
		ad.setRewardedVideoAdListener(adListener);
		instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->setRewardedVideoAdListener(Lcom/google/android/gms/ads/reward/RewardedVideoAdListener;)V");
	}

	// SafeDK-instrumented call: does nothing when the Google Ads SDK is disabled.
	public static void trackedShow(RewardedVideoAd ad) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
		ad.show();
		instance.stopMeasure("Lcom/google/android/gms/ads/reward/RewardedVideoAd;->show()V");
	}

	@Override
	public final void checkIntegration() {
		// The activity is passed as it stands, so it is null if setActivity has not run yet.
		new AdLoadController(this, this.activity).start();
	}

	@Override
	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void setLoadListener(AdListener2 listener) {
		this.callbacks.delegate = listener;
	}

	/**
	 * Params are ignored; nothing in this adapter depends on them.
	 */
	@Override
	public final void setParams(AdParams params) {
	}

	@Override
	public final void setListener(RewardCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void setConfig(JSONObject config) throws NetworkConfigException {
		// If AdMobConfig throws NetworkConfigException, the assignment never happens and any
		// earlier config stays in place.
		this.config = new AdMobConfig(config);
	}

	@Override
	public final boolean shouldRetry(int errorCode) {
		// False for every error code, so this adapter never asks for a failed load to be retried.
		return false;
	}

	@Override
	public final AdConfig3 getConfig() {
		return this.config;
	}

	@Override
	public final void loadAd() {
		// Precondition: setConfig must have run, because config.adUnitId is read below and a null
		// config would throw there.
		this.rewardedVideoAd = trackedGetRewardedVideoAdInstance(this.activity);
		// The ad reports to the provider's helper rather than to rewardedListener; the next line
		// registers rewardedListener with that helper.
		trackedSetRewardedVideoAdListener(this.rewardedVideoAd, this.network.helper);
		this.network.helper.registerListener(this.rewardedListener);
		// A fresh request is built from the provider on every load and kept in adRequest.
		this.adRequest = this.network.createAdRequest().build();
		trackedLoadAd(this.rewardedVideoAd, this.config.adUnitId, this.adRequest);
	}

	@Override
	public final void show() {
		// Calls show on whatever ad loadAd stored; isReady is the check for whether one has
		// loaded.
		trackedShow(this.rewardedVideoAd);
	}

	@Override
	public final boolean isReady() {
		// rewardedVideoAd is null before loadAd and after release. The null check comes first
		// because trackedIsLoaded dereferences the ad whenever the SDK is enabled.
		RewardedVideoAd ad = this.rewardedVideoAd;
		return ad != null && trackedIsLoaded(ad);
	}

	@Override
	public final void destroy() {
		// Unregistering first means this adapter's listener stops receiving the helper's events;
		// clearing the reference then makes isReady return false.
		this.network.helper.unregisterListener(this.rewardedListener);
		this.rewardedVideoAd = null;
	}

	@Override
	public final MediationProvider getProvider() {
		return this.network;
	}
}
