/*
 * Adapts a Google Mobile Ads PublisherInterstitialAd to the SDK's MediationAdapter interface for
 * the DoubleClick provider. The mediation layer supplies the activity, JSON config and listeners
 * through the setters. loadAd then creates the ad, sets its unit id and listener, builds a request
 * through the provider and starts the load. Load results reach loadTracker, an EventForwarder
 * whose delegate comes from setLoadListener, while close, click and shown events go to the
 * AdapterListener. Each static wrapper logs its call, skips the call when the com.google.ads SDK
 * is disabled, and otherwise times it with StartTimeStats.
 */
package com.bribetra.sdk.mediation.doubleclick;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.admob.AdMobConfig;
import com.bribetra.sdk.mediation.admob.EventForwarder;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public final class DoubleClickInterstitial implements MediationAdapter {

    /**
     * Set directly by DoubleClickProvider.createInterstitial and again by setActivity; used as the
     * Context for the ad and for the integration check.
     */
    Activity activity = null;
	/**
	 * Parsed from JSON in setConfig; loadAd reads adUnitId from it, so setConfig must succeed
	 * before any load.
	 */
	private AdMobConfig config = null;
	/**
	 * Recreated on every loadAd and cleared by destroy; isReady treats null as not ready.
	 */
	private PublisherInterstitialAd interstitialAd = null;
	/**
	 * Holds the request from the last loadAd; it is rebuilt on each load so it reflects the
	 * provider's current settings.
	 */
	private PublisherAdRequest adRequest = null;
	private DoubleClickProvider provider;
    /**
     * Forwards load success and failure; its delegate stays unset until setLoadListener is called.
     */
    EventForwarder loadTracker = new EventForwarder(this);
    /**
     * Receives close, click and shown callbacks; each callback null-checks it, so events arriving
     * before setListener are dropped.
     */
    AdapterListener listener = null;

    public DoubleClickInterstitial(DoubleClickProvider provider) {
        this.provider = provider;
	}

    // SafeDK-instrumented wrappers around the Google Mobile Ads calls
    public static PublisherInterstitialAd newPublisherInterstitialAd(Context context) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;-><init>(Landroid/content/Context;)V");
        // Returns null instead of an ad when the SDK is disabled. The wrappers called after it in
        // loadAd make the same check and return before dereferencing, so a disabled SDK turns the
        // whole load into a no-op.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;-><init>(Landroid/content/Context;)V");
        PublisherInterstitialAd publisherInterstitialAd = new PublisherInterstitialAd(context);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;-><init>(Landroid/content/Context;)V");
        return publisherInterstitialAd;
    }

    /**
     * Reports false when the SDK is disabled, which in turn makes isReady false.
     */
    public static boolean isPublisherInterstitialLoaded(PublisherInterstitialAd interstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        boolean isLoaded = interstitialAd.isLoaded();
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->isLoaded()Z");
        return isLoaded;
    }

    /**
     * The outcome is not returned here; it arrives later through adListener's onAdLoaded or
     * onAdFailedToLoad.
     */
    public static void loadPublisherInterstitialAd(PublisherInterstitialAd interstitialAd, PublisherAdRequest adRequest) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->loadAd(Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->loadAd(Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
        interstitialAd.loadAd(adRequest);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->loadAd(Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;)V");
    }

    public static void setPublisherAdListener(PublisherInterstitialAd interstitialAd, AdListener adListener) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
        interstitialAd.setAdListener(adListener);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdListener(Lcom/google/android/gms/ads/AdListener;)V");
    }

    /**
     * loadAd calls this before loading, so the request goes to the configured unit.
     */
    public static void setPublisherAdUnitId(PublisherInterstitialAd interstitialAd, String unitId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
        interstitialAd.setAdUnitId(unitId);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->setAdUnitId(Ljava/lang/String;)V");
    }

    /**
     * Displays the loaded ad; adListener's onAdOpened then reports onAdShown to the listener.
     */
    public static void showPublisherInterstitialAd(PublisherInterstitialAd interstitialAd) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->show()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->show()V");
        interstitialAd.show();
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherInterstitialAd;->show()V");
    }

    @Override
    public final void checkIntegration() {
		// Declares the manifest entries the Google ads SDK needs: two permissions, the
		// play-services version meta-data, and AdActivity with the attributes below. verify then
		// checks them all together.
		AdLoadController integrationChecker = new AdLoadController(this, this.activity);
        integrationChecker.manifest.requirePermission("android.permission.INTERNET");
        integrationChecker.manifest.requirePermission("android.permission.ACCESS_NETWORK_STATE");
		integrationChecker.manifest.requireMetaData("com.google.android.gms.version");

		// Attributes required on the ad activity declaration
		HashMap<String, String> interstitialAttrMap = new HashMap<>();
		// configChanges lists the changes AdActivity handles itself, so a rotation or keyboard
		// change does not restart the activity while the ad is on screen.
		interstitialAttrMap.put("android:configChanges", "keyboard|keyboardHidden|orientation|screenLayout|uiMode|screenSize|smallestScreenSize");
		interstitialAttrMap.put("android:theme", "@android:style/Theme.Translucent");
        integrationChecker.manifest.requireActivity("com.google.android.gms.ads.AdActivity", interstitialAttrMap);
        integrationChecker.manifest.verify();
    }

	@Override
    public final void setLoadListener(AdListener2 adapterCompliance) {
		// Load outcomes reported by adListener flow through loadTracker to this delegate.
		this.loadTracker.delegate = adapterCompliance;
    }

    /**
     * Params are ignored; targeting comes instead from the provider's AdSettings when the request
     * is built.
     */
    @Override
    public final void setParams(AdParams sdkSettings) {

    }

    @Override
    public final void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setConfig(JSONObject config) throws NetworkConfigException {
        // A missing config fails here, with the provider name "DoubleClick" in the exception,
        // instead of failing later in loadAd.
        if (config == null) {
            throw new NullDynamicConfigException(this.provider.getName());
        }
        this.config = new AdMobConfig(config);
    }

    @Override
    public final boolean shouldRetry(int adType) {
        // Never retries, whatever the ad type.
        return false;
    }

    @Override
    public final AdConfig3 getConfig() {
		return this.config;
    }

    @Override
    public final void loadAd() {
		// Each load starts from a new ad object. The unit id and listener are set before
		// loadPublisherInterstitialAd so the load targets the configured unit and its callbacks go
		// to adListener.
		this.interstitialAd = newPublisherInterstitialAd(this.activity);

        setPublisherAdUnitId(this.interstitialAd, this.config.adUnitId);
        setPublisherAdListener(this.interstitialAd, this.adListener);

		// A new builder per load picks up the provider's config and the settings as they stand
		// now.
		this.adRequest = this.provider.createAdRequestBuilder().buildRequest();

        loadPublisherInterstitialAd(this.interstitialAd, this.adRequest);
    }

    @Override
    public final boolean isReady() {
		// False before the first loadAd, after destroy, or while a load is still pending.
		return (this.interstitialAd != null && isPublisherInterstitialLoaded(this.interstitialAd));
    }

    @Override
    public final void destroy() {
		// Only drops the reference; isReady stays false until loadAd runs again.
		this.interstitialAd = null;
    }

    @Override
    public final MediationProvider getProvider() {
        return this.provider;
    }

    @Override
    public final void show() {
		showPublisherInterstitialAd(this.interstitialAd);
    }

    /**
     * Bridges SDK callbacks: load results go to loadTracker and everything else goes to the
     * AdapterListener. As an anonymous inner class it reaches the enclosing adapter through
     * DoubleClickInterstitial.this.
     */
    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            if (listener != null) {
                listener.onAdClosed(DoubleClickInterstitial.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
			// The SDK's error code is passed on unchanged.
			loadTracker.notifyEvent(errorCode);
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is reported to the listener as a click.
            if (listener != null) {
                listener.onAdClicked(DoubleClickInterstitial.this);
            }
        }

        @Override
        public void onAdLoaded() {
			loadTracker.notifyAvailable();
        }

        @Override
        public void onAdOpened() {
            if (listener != null) {
                // Unlike the close and click callbacks, onAdShown is called without the adapter as
                // an argument.
                listener.onAdShown();
            }
        }
    };
}
