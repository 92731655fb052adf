/*
 * Holds an AppLovin ad's URLs, title and description as a Creative of the given ad type, with null
 * display and banner URLs, and adds the destination app id to the base JSON.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLovinCreative extends Creative{
    private final static String DEST_APP_ID_KEY = "destAppId";
    private String destAppId;

    public AppLovinCreative(BrandSafetyUtils.AdType adType, String landingUrl, String destUrl, String title, String description, String destAppId) {
         super(adType, "com.applovin", landingUrl, destUrl, title, description, null, null);
        this.destAppId = destAppId;
    }

    @Override
    public boolean isInvalid() {
        // Invalid when the title or the destination URL is null or empty.
        return TextUtils.isEmpty(getTitle()) || TextUtils.isEmpty(getDestUrl());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // No null check here: org.json's put with a null value removes the key, so a null
            // destAppId leaves no destAppId field.
            json.put(DEST_APP_ID_KEY, destAppId);
        } catch (JSONException e) {
            // do nothing
        }

        return json;
    }

}
