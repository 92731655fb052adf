/*
 * Wraps one AdColony interstitial as a Creative of type INTERSTITIAL, passing the shared fields to
 * the base constructor and keeping product id, duration and creative name itself. The constructor
 * also registers the creative name with the base class, and toJson adds the three extra fields to
 * the base JSON only when each has a usable value.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AdColonyInterstitialCreative extends Creative{
    private final static String PRODUCT_ID_KEY = "productId";
    private final static String DURATION_KEY = "duration";
    private final static String CREATIVE_NAME_KEY = "creativeName";

    /**
     * An interstitial creative by AdColony
     */
    private String productId;
    private double duration;
    private String creativeName;

    public AdColonyInterstitialCreative(String landingUrl, String destUrl, String creativeName, String title, String description, String displayUrl, String productId, double duration, String bannerUrl) {
        super(BrandSafetyUtils.AdType.INTERSTITIAL, "com.jirbo.adcolony", landingUrl, destUrl, title, description, displayUrl, bannerUrl);
        this.productId = productId;
        this.duration = duration;
        this.creativeName = creativeName;

        // A null name is skipped so addCreativeNames is never handed a list holding null;
        // Arrays.asList wraps one name as a one-element list.
        if (creativeName != null){
            addCreativeNames(Arrays.asList(creativeName));
        }
    }

    @Override
    public boolean isInvalid() {

        // Invalid when either the title or the destination URL is null or empty; other fields are
        // not checked.
        return TextUtils.isEmpty(getTitle()) || TextUtils.isEmpty(getDestUrl());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {

            if (productId != null) {
                json.put(PRODUCT_ID_KEY, productId);
            }

            if (creativeName != null) {
                json.put(CREATIVE_NAME_KEY, creativeName);
            }

            // A duration of 0 or below adds no duration key.
            if (duration > 0){
                json.put(DURATION_KEY, duration);
            }

        } catch (JSONException e) {
            // do nothing
        }

        return json;
    }

}
