/*
 * Holds a Chartboost interstitial's landing and destination URLs, title and description as a
 * Creative, with null display and banner URLs.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

public class ChartboostInterstitialCreative extends Creative{
    /**
     * An interstitial creative by Chartboost
     */

    public ChartboostInterstitialCreative(String landingUrl, String destUrl, String title, String description) {
         super(BrandSafetyUtils.AdType.INTERSTITIAL, "com.chartboost", landingUrl, destUrl, title, description, null, null);
    }

    @Override
    public boolean isInvalid() {

        // Invalid when the title or the destination URL is null or empty; landing URL and
        // description may be missing.
        return TextUtils.isEmpty(getTitle()) || TextUtils.isEmpty(getDestUrl());
    }
}
