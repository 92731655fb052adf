/*
 * Records an InMobi creative of any ad type, adding markup type and request id to the base JSON,
 * and lets the ad type be replaced after construction.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiCreative extends Creative {
    private final static String MARKUP_TYPE_KEY = "markupType";

    /**
     * A creative by InMobi
     */

    private String markupType;
    private String requestId;

    public InMobiCreative(String requestId, BrandSafetyUtils.AdType adType, String actionUrl, String markupType, String destUrl, String title, String description, String bannerUrl) {
        // The request id fills the base landing URL slot and actionUrl the display URL slot,
        // following the base argument order used by the other creatives.
        super(adType, "com.inmobi", requestId, destUrl, title, description, actionUrl, bannerUrl);
        this.markupType = markupType;
        this.requestId = requestId;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            // Neither value is null-checked; with org.json a null value removes the key rather
            // than writing it.
            json.put(MARKUP_TYPE_KEY, markupType);
            json.put("requestId", requestId);
        } catch (JSONException e) {
            //do nothing
        }

        return  json;
    }

    /**
     * Overwrites the inherited adType field, replacing the value given to the constructor.
     */
    public void setAdType(BrandSafetyUtils.AdType adType){
        this.adType = adType;
    }
}
