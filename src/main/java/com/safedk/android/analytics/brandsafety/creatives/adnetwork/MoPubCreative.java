/*
 * Describes one MoPub-served creative with its ad group id, DSP creative id, dspKey and a
 * JSONObject of extra fields. buildKey extends the base key with these ids and extras, toJson
 * copies every extra into the output as a top-level field, and isInvalid applies extra checks when
 * the extras mark the network type as marketplace. MoPubCompositeCreative reads dspKey directly to
 * index these creatives.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubCreative extends Creative {
    private final static String DSP_CREATIVE_ID_KEY = "dspCreativeId";
    private final static String AD_GROUP_ID_KEY = "adGroupId";
    private final static String DSP_NAME_KEY = "dspName";
    private final static String NETWORK_TYPE_KEY = "networkType";
    private final static String AD_DOMAIN_KEY = "adDomain";
    private final static String BIDDER_ID_KEY = "bidderId";
    private final static String BIDDER_NAME_KEY = "bidderName";
    private static final String MARKETPLACE_KEY = "marketplace";

    String dspCreativeId;
    String adGroupId;
    /**
     * Package-visible so MoPubCompositeCreative can read it as its map key.
     */
    String dspKey;
    JSONObject extras;

    public MoPubCreative(BrandSafetyUtils.AdType adType, String landingUrl, String destUrl, String description, String dspCreativeId, String adGroupId, String bannerUrl, String dspKey, JSONObject extras) {
        // The base destination URL slot gets null, and this destUrl is passed in the slot where
        // the other creatives pass the title.
        super(adType, "com.mopub", landingUrl, null, destUrl, description, null, bannerUrl);

        this.adGroupId = adGroupId;
        this.isMoPub = true;
        this.dspCreativeId = dspCreativeId;
        this.dspKey = dspKey;
        this.extras = extras;
    }

    @Override
    public String buildKey() {

        StringBuilder idBuilder = new StringBuilder(super.buildKey());

        // Parts are appended with no separator, and a null id appends the text null; for example,
        // base key K with ids 12 and 7 gives K127.
        idBuilder.append(dspCreativeId);
        idBuilder.append(adGroupId);
        if (extras != null) {
            // The whole serialized extras object becomes part of the key, so any change to the
            // extras changes the key.
            idBuilder.append(extras.toString());
        }

        return idBuilder.toString();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();

        try {
            json.put(DSP_CREATIVE_ID_KEY, dspCreativeId);
            json.put(AD_GROUP_ID_KEY, adGroupId);
            if (extras != null) {

                // Each extra becomes a top-level field, overwriting any base or id field of the
                // same name.
                Iterator<?> keys = extras.keys();

                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // getString turns non-string values into text; a JSONException stops the copy
                    // partway, and fields already written stay in the output.
                    json.put(key, extras.getString(key));
                }
            }
        } catch (JSONException e) {
            //do nothing
        }

        return json;
    }

    @Override
    public boolean isInvalid() {
        boolean isInvalid = false;

        String networkType = null;
        if (extras != null) {
            // A missing networkType key gives a value that does not match marketplace, so only the
            // basic checks below apply.
            networkType = extras.optString(NETWORK_TYPE_KEY);
        }

        // Every MoPub creative needs an ad group id and a landing URL.
        if (TextUtils.isEmpty(adGroupId) || TextUtils.isEmpty(getLandingUrl())) {
            isInvalid = true;
        }

        // Marketplace creatives also need a DSP creative id plus the dspName, adDomain, bidderId
        // and bidderName extras; has() checks only that a key is present, so an empty value still
        // passes.
        if (!isInvalid && MARKETPLACE_KEY.equalsIgnoreCase(networkType)) {
            if (extras != null) {
                isInvalid =
                        TextUtils.isEmpty(dspCreativeId)
                                || !extras.has(DSP_NAME_KEY)
                                || !extras.has(AD_DOMAIN_KEY)
                                || !extras.has(BIDDER_ID_KEY)
                                || !extras.has(BIDDER_NAME_KEY);
            } else {

                isInvalid = true;
            }
        }

        return isInvalid;
    }
}
