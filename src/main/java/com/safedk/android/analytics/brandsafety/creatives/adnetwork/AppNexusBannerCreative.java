/*
 * Represents an AppNexus banner known only by its title, with null for every URL and the
 * description in the base Creative, and adds the buyer id to the base JSON when one is set.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNexusBannerCreative extends Creative {
    private final static String BUYER_ID_KEY = "buyerId";

    /**
     * A Banner Creative by AppNexus
     */
    private String buyerId;

    public AppNexusBannerCreative(String title, String buyerId) {

        super(BrandSafetyUtils.AdType.BANNER, "com.appnexus", null, null, title, null, null, null);

        this.buyerId = buyerId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {

            // A null buyer id is left out; a JSONException from put is swallowed, so the base
            // fields are still returned.
            if (buyerId != null) {
                json.put(BUYER_ID_KEY, buyerId);
            }
        } catch (JSONException e) { }

        return json;
    }
}
