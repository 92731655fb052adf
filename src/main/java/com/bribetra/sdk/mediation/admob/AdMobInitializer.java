/*
 * Starts the Google Mobile Ads SDK at most once per process, or again after a new app id, then
 * applies mute and volume on every initializeSdk call. The app id and initialized flag are static
 * and read and written under the class lock, so all instances share them. setMuted and setAppId
 * return this so they can be chained before initializeSdk. Each SDK call goes through a static
 * wrapper that does nothing when the SDK is disabled.
 */
package com.bribetra.sdk.mediation.admob;

import android.content.Context;

import com.bribetra.sdk.util.DeviceUtils;
import com.google.android.gms.ads.MobileAds;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class AdMobInitializer {

    private Context context = null;
    /**
     * Shared by all instances, so a later setAppId on any instance replaces it.
     */
    private static String appId = null;
    /**
     * Optional volume applied after the default; it has effect only when not muted.
     */
    public Float appVolume = null;
    private boolean muted = false;
    private static boolean initialized = false;
    /**
     * Set only by this instance's own setAppId, and never cleared afterwards.
     */
    private boolean appIdChanged = false;

    public AdMobInitializer(Context c) {
        this.context = c;
    }

    public final AdMobInitializer setMuted(Boolean muted) {
        // A null argument keeps the current setting.
        if (muted != null) {
            this.muted = muted;
        }
        return this;
    }

    public final AdMobInitializer setAppId(String appId) {
        synchronized (AdMobInitializer.class) {
            if (AdMobInitializer.appId == null && appId == null) {
                return this;
            }
            // Setting the same id again is a no-op and does not force re-initialization.
            if (appId != null && !appId.equals(AdMobInitializer.appId)) {
                AdMobInitializer.appId = appId;
                this.appIdChanged = true;
            }
            return this;
        }
    }

    public final void initializeSdk() {
        Integer versionCode = DeviceUtils.getPlayServicesVersionCode(this.context);
        if (versionCode == null || versionCode < 9000000) {
            /* Skip when Google Play Services is missing or older than the required version */
            return;
        }
        synchronized (AdMobInitializer.class) {
            // With id A stored, a second instance calling setAppId(B) re-initializes with B, while
            // another instance using the same id skips it.
            if (!initialized || appIdChanged) {
                initialized = true;
                initializeMobileAds(this.context.getApplicationContext(), appId);
            }
        }
        setMobileAdsMuted(this.muted);
        // Example: muted=false and appVolume=0.5 gives setAppMuted(false), volume 1, then volume
        // 0.5; muted=true leaves volume 0.
        setMobileAdsVolume(this.muted ? 0 : 1);
        if (!this.muted && this.appVolume != null) {
            setMobileAdsVolume(this.appVolume);
        }
    }

    /* Calls into the Google SDK go through SafeDK, which can disable the SDK at runtime and measures each call. */

    public static void initializeMobileAds(Context context, String appId) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads",
                "Lcom/google/android/gms/ads/MobileAds;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
        MobileAds.initialize(context, appId);
        instance.stopMeasure("Lcom/google/android/gms/ads/MobileAds;->initialize(Landroid/content/Context;Ljava/lang/String;)V");
    }

    public static void setMobileAdsMuted(boolean muted) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->setAppMuted(Z)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAds;->setAppMuted(Z)V");
        MobileAds.setAppMuted(muted);
        instance.stopMeasure("Lcom/google/android/gms/ads/MobileAds;->setAppMuted(Z)V");
    }

    public static void setMobileAdsVolume(float volume) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/MobileAds;->setAppVolume(F)V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/MobileAds;->setAppVolume(F)V");
        MobileAds.setAppVolume(volume);
        instance.stopMeasure("Lcom/google/android/gms/ads/MobileAds;->setAppVolume(F)V");
    }

}
