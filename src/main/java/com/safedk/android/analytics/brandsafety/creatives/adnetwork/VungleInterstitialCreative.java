/*
 * Holds a Vungle interstitial's landing and destination URLs, title and description as a Creative,
 * with null display and banner URLs.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

public class VungleInterstitialCreative extends Creative{
    /**
     * An interstitial creative by Vungle
     */

    public VungleInterstitialCreative(String landingUrl, String destUrl, String title, String description) {
         super(BrandSafetyUtils.AdType.INTERSTITIAL, "com.vungle", landingUrl, destUrl, title, description, null, null);
    }

    @Override
    public boolean isInvalid() {

        // Invalid when the title or the destination URL is null or empty.
        return TextUtils.isEmpty(getTitle()) || TextUtils.isEmpty(getDestUrl());
    }

}
