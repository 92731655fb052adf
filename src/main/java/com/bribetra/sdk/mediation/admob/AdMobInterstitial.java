/*
 * Wraps a Google AdMob InterstitialAd behind the MediationAdapter interface. The provider creates
 * it and sets the activity, then setConfig has to run before loadAd, because loadAd reads the ad
 * unit id from the parsed config. Each loadAd builds a fresh InterstitialAd, attaches adListener
 * and loads a request that the provider builds. adListener splits Google's callbacks: load success
 * and failure go to helper, whose delegate is the callback given to setLoadListener, while open,
 * close and leave-application go to listener. Every Google call goes through the static SafeDK
 * wrappers at the end of the class.
 */
package com.bribetra.sdk.mediation.admob;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Adaptateur pour l'AdMob Interstitial
 */
public final class AdMobInterstitial implements MediationAdapter {

	/**
	 * Set by setActivity. It is the context for each new InterstitialAd in loadAd and is handed to
	 * AdLoadController in checkIntegration.
	 */
	Activity activity = null;
	/**
	 * Stays null until setConfig succeeds, and loadAd reads adUnitId from it.
	 */
	private AdMobConfig config = null;
	/**
	 * Replaced on every loadAd and cleared by destroy. isReady treats null as not ready.
	 */
	private InterstitialAd interstitialAd = null;
	private AdRequest adRequest = null;

	/**
	 * Takes the load outcome from adListener. Its delegate is whatever setLoadListener last
	 * assigned.
	 */
	EventForwarder helper = new EventForwarder(this);

	/**
	 * Gets the display events. It may be null, so each callback that uses it checks first.
	 */
	AdapterListener listener = null;

	private AdMobProvider provider;

	public AdMobInterstitial(AdMobProvider provider) {
		this.provider = provider;
	}

	/**
	 * Load results go to helper and display events go to listener, so the two callers can be set
	 * on their own.
	 */
	private final AdListener adListener = new AdListener() {
		@Override
		public void onAdClosed() {
			if (AdMobInterstitial.this.listener != null) {
				AdMobInterstitial.this.listener.onAdClosed(AdMobInterstitial.this);
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// Google's error code is passed through unchanged.
			helper.notifyEvent(errorCode);
		}

		@Override
		public void onAdLeftApplication() {
			// When the user leaves the application, it is reported as a click.
			if (AdMobInterstitial.this.listener != null) {
				AdMobInterstitial.this.listener.onAdClicked(AdMobInterstitial.this);
			}
		}

		@Override
		public void onAdLoaded() {
			helper.notifyAvailable();
		}

		@Override
		public void onAdOpened() {
			if (AdMobInterstitial.this.listener != null) {
				// Unlike the close and click callbacks, onAdShown gets no adapter argument.
				AdMobInterstitial.this.listener.onAdShown();
			}
		}
	};

	@Override
	public MediationProvider getProvider() {
		return this.provider;
	}

	@Override
	public void setLoadListener(AdListener2 callback) {
		this.helper.delegate = callback;
	}

	/**
	 * The settings are ignored, so the ad depends only on the JSON config and the provider's
	 * request.
	 */
	@Override
	public void setParams(AdParams settings) {

	}

	@Override
	public void checkIntegration() {
		// Starts an AdLoadController with this adapter and the current activity.
		new AdLoadController(this, this.activity).start();
	}

	@Override
	public void loadAd() {
		// A new ad object is made on every call, so any ad held from an earlier load is replaced.
		this.interstitialAd = safedkInterstitialAdInit(this.activity);
		safedkInterstitialAdSetAdUnitId(this.interstitialAd, this.config.adUnitId);
		// The listener is attached before loadAd so that the load result reaches adListener.
		safedkInterstitialAdSetAdListener(this.interstitialAd, this.adListener);
		// The provider's builder carries the network config, the ad settings and the consent flag.
		this.adRequest = this.provider.createAdRequest().build();
		safedkInterstitialAdLoadAd(this.interstitialAd, this.adRequest);
	}

	@Override
	public boolean isReady() {
		// The null check covers the time before the first load and after destroy. The isLoaded
		// wrapper also returns false while SafeDK has the SDK disabled.
		return this.interstitialAd != null && safedkInterstitialAdIsLoaded(this.interstitialAd);
	}

	@Override
	public void show() {
		safedkInterstitialAdShow(this.interstitialAd);
	}

	@Override
	public void destroy() {
		if (this.interstitialAd != null) {
			// The listener is detached before the reference is dropped, so a late Google callback
			// can no longer reach helper or listener.
			safedkInterstitialAdSetAdListener(this.interstitialAd, null);
		}
		this.interstitialAd = null;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setListener(AdapterListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean shouldRetry(int errorCode) {
		// A retry is never requested, whatever the error code.
		return false;
	}

	@Override
	public void setConfig(JSONObject object) throws NetworkConfigException {
		if (object == null) {
			// A missing config fails at once, with the provider name ("AdMob") in the exception.
			throw new NullDynamicConfigException(this.provider.getName());
		}

		this.config = new AdMobConfig(object);
	}

	@Override
	public AdConfig3 getConfig() {
		return this.config;
	}

	// The calls below go through SafeDK: each one is logged, timed and skipped when the SDK is disabled.

	public static InterstitialAd safedkInterstitialAdInit(Context context) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
		// When disabled, this returns null instead of an ad. The later wrappers then return early
		// before they use it.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		// startMeasure is tagged with the package and the method signature, and stopMeasure with
		// the signature alone.
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
		InterstitialAd ad = new InterstitialAd(context);
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;-><init>(Landroid/content/Context;)V");
		return ad;
	}

	public static boolean safedkInterstitialAdIsLoaded(InterstitialAd ad) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
		// False here makes isReady report not ready while the SDK is disabled.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
		boolean loaded = ad.isLoaded();
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->isLoaded()Z");
		return loaded;
	}

	public static void safedkInterstitialAdLoadAd(InterstitialAd ad, AdRequest request) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		// When disabled, no request is sent, so neither onAdLoaded nor onAdFailedToLoad is
		// triggered.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
		ad.loadAd(request);
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->loadAd(Lcom/google/android/gms/ads/AdRequest;)V");
	}

	public static void safedkInterstitialAdSetAdListener(InterstitialAd ad, AdListener adListener) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
		// When disabled the listener is left as it is, which also applies to the detach done in
		// destroy.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
		ad.setAdListener(adListener);
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
	}

	public static void safedkInterstitialAdSetAdUnitId(InterstitialAd ad, String adUnitId) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads",
				"Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
		ad.setAdUnitId(adUnitId);
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
	}

	public static void safedkInterstitialAdShow(InterstitialAd ad) {
		Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/InterstitialAd;->show()V");
		// When disabled nothing is shown, so listener gets no shown or closed event.
		if (!DexBridge.isSDKEnabled("com.google.ads")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/InterstitialAd;->show()V");
		ad.show();
		instance.stopMeasure("Lcom/google/android/gms/ads/InterstitialAd;->show()V");
	}

}
