/*
 * Builds the PublisherAdRequest that the DoubleClick interstitial loads, filling it from user
 * settings and provider flags. Each static method wraps one Google Mobile Ads builder call in the
 * same way. It logs the call. It returns null without making the call when the com.google.ads SDK
 * is disabled in DexBridge. Otherwise it times the call with StartTimeStats between startMeasure
 * and stopMeasure. buildRequest chains these wrappers in a fixed order: create the builder, add
 * optional gender and birthday from settings, add the optional families extras and flag, add the
 * optional child-directed tag, then build.
 */
package com.bribetra.sdk.mediation.doubleclick;

import android.os.Bundle;

import com.bribetra.sdk.model.AdSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Date;

public final class DoubleClickAdRequestBuilder {

	/**
	 * Provider flags read by buildRequest; designedForFamilies and childDirected decide which
	 * optional builder calls are added to the request.
	 */
	private ProviderConfig config;
    /**
     * Targeting data assigned by DoubleClickProvider.createAdRequestBuilder right after
     * construction rather than through the constructor; it may be null, in which case gender and
     * birthday are skipped entirely.
     */
    AdSettings settings;

    public DoubleClickAdRequestBuilder(ProviderConfig config) {
        this.config = config;
    }

    // SafeDK-instrumented wrappers around the PublisherAdRequest.Builder calls
    public static PublisherAdRequest.Builder addNetworkExtrasBundle(PublisherAdRequest.Builder builder, Class networkExtrasClass, Bundle extras) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        // When the com.google.ads SDK is disabled the wrapped call never runs and null comes back
        // instead of a builder; every wrapper in this class opens with this same check before
        // touching its arguments.
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // The measurement is keyed by the SDK package plus the call's JVM signature, and
        // stopMeasure is given the identical signature string so the start and stop pair up.
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        // Attaches extras for the given adapter class; buildRequest passes AdMobAdapter.class so
        // the bundle is delivered to that adapter.
        PublisherAdRequest.Builder addNetworkExtrasBundle = builder.addNetworkExtrasBundle(networkExtrasClass, extras);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->addNetworkExtrasBundle(Ljava/lang/Class;Landroid/os/Bundle;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        return addNetworkExtrasBundle;
    }

    /**
     * Final step of buildRequest: times builder.build() and returns null without building anything
     * when the SDK is disabled.
     */
    public static PublisherAdRequest build(PublisherAdRequest.Builder builder) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->build()Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->build()Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;");
        PublisherAdRequest build = builder.build();
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->build()Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest;");
        return build;
    }

    /**
     * Starting point of buildRequest; a new builder object is created on each call, so no
     * targeting carries over from an earlier request.
     */
    public static PublisherAdRequest.Builder newBuilder() {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;-><init>()V");
        PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;-><init>()V");
        return builder;
    }

    /**
     * Accepts any Date, but buildRequest only ever passes January 1st of the known birth year.
     */
    public static PublisherAdRequest.Builder setBirthday(PublisherAdRequest.Builder builder, Date birthday) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setBirthday(Ljava/util/Date;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setBirthday(Ljava/util/Date;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        PublisherAdRequest.Builder birthday2 = builder.setBirthday(birthday);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setBirthday(Ljava/util/Date;)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        return birthday2;
    }

    /**
     * The int is one of PublisherAdRequest's GENDER_ constants, chosen by the switch in
     * buildRequest.
     */
    public static PublisherAdRequest.Builder setGender(PublisherAdRequest.Builder builder, int gender) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setGender(I)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setGender(I)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        PublisherAdRequest.Builder gender2 = builder.setGender(gender);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setGender(I)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        return gender2;
    }

    /**
     * Sets the request-level families flag; buildRequest always calls it right after adding the
     * matching is_designed_for_families extra.
     */
    public static PublisherAdRequest.Builder setIsDesignedForFamilies(PublisherAdRequest.Builder builder, boolean designedForFamilies) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setIsDesignedForFamilies(Z)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setIsDesignedForFamilies(Z)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        PublisherAdRequest.Builder isDesignedForFamilies = builder.setIsDesignedForFamilies(designedForFamilies);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->setIsDesignedForFamilies(Z)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        return isDesignedForFamilies;
    }

    /**
     * Marks the request for child-directed treatment; buildRequest only ever passes true here.
     */
    public static PublisherAdRequest.Builder tagForChildDirectedTreatment(PublisherAdRequest.Builder builder, boolean tag) {
        Logger.d("GoogleMobileAdsAdMob|SafeDK: Call> Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->tagForChildDirectedTreatment(Z)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.google.ads")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.google.ads", "Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->tagForChildDirectedTreatment(Z)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        PublisherAdRequest.Builder tagForChildDirectedTreatment = builder.tagForChildDirectedTreatment(tag);
        instance.stopMeasure("Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;->tagForChildDirectedTreatment(Z)Lcom/google/android/gms/ads/doubleclick/PublisherAdRequest$Builder;");
        return tagForChildDirectedTreatment;
    }

	/**
	 * Assembles one request from settings and config. Config must be non-null because its flags
	 * are read unconditionally, while settings and each of its fields are optional.
	 */
	public final PublisherAdRequest buildRequest() {
		PublisherAdRequest.Builder builder = newBuilder();

        if(this.settings != null){
            if (this.settings.gender != null) {
                // Starts at GENDER_UNKNOWN, so any non-null value other than MALE or FEMALE falls
                // through the default branch and is still sent, as unknown.
                int gender = PublisherAdRequest.GENDER_UNKNOWN;
                switch (this.settings.gender) {
                case MALE:
                    gender = PublisherAdRequest.GENDER_MALE;
                    break;
                case FEMALE:
                    gender = PublisherAdRequest.GENDER_FEMALE;
                    break;
                default:
                    break;
                }
                // Reached only for a non-null settings.gender; a null gender sends no gender at
                // all, whereas an unrecognized one sends GENDER_UNKNOWN.
                setGender(builder, gender);
            }

            // Example: a birth year of 1990 becomes midnight on 1990-01-01 in the default time
            // zone, because GregorianCalendar months are zero-based and month 0 is January.
            if (this.settings.getBirthYear() != null) {
                // Sent only when the birth year is known, as January 1st of that year.
                setBirthday(builder, new java.util.GregorianCalendar(this.settings.getBirthYear(), 0, 1).getTime());
            }
        }

        // The families case reports the flag in two ways: as an is_designed_for_families extra
        // keyed to AdMobAdapter, and through setIsDesignedForFamilies. The extras bundle is added
        // first.
        if (this.config.designedForFamilies) {
            Bundle extras = new Bundle();
            extras.putBoolean("is_designed_for_families", true);

            builder = addNetworkExtrasBundle(builder, AdMobAdapter.class, extras);
            builder = setIsDesignedForFamilies(builder, true);
        }

        // Independent of the families flag, so one request can carry both markings.
        if (this.config.childDirected) {
            builder = tagForChildDirectedTreatment(builder, true);
        }

		// Yields null instead of a request when the SDK is disabled.
		return build(builder);
	}

}
