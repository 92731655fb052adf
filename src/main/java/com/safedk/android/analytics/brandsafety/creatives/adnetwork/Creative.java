package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An ad network's record of one creative (what the ad shows and where it leads), kept by the
 * brand-safety layer and reported as JSON.
 */
public class Creative {
    protected BrandSafetyUtils.AdType adType;
    protected boolean isMoPub;
    private final String sdkPackage;
    private final String landingUrl;
    private final String destUrl;
    private final String title;
    private final String description;
    private final String displayUrl;
    private final String bannerUrl;
    private final List<String> creativeNames = new ArrayList<>();

    public Creative(BrandSafetyUtils.AdType adType, String sdkPackage, String landingUrl, String destUrl, String title,
                    String description, String displayUrl, String bannerUrl) {
        this.adType = adType;
        this.sdkPackage = sdkPackage;
        this.landingUrl = landingUrl;
        this.destUrl = destUrl;
        this.title = title;
        this.description = description;
        this.displayUrl = displayUrl;
        this.bannerUrl = bannerUrl;
    }

    public String getSdkPackage() {
        return sdkPackage;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getDestUrl() {
        return destUrl;
    }

    public String getTitle() {
        return title;
    }

    public void addCreativeNames(List<String> names) {
        creativeNames.addAll(names);
    }

    /** A record with no landing URL, destination or title tells nothing about the ad. */
    public boolean isInvalid() {
        return TextUtils.isEmpty(landingUrl) && TextUtils.isEmpty(destUrl) && TextUtils.isEmpty(title);
    }

    /** The identity of the creative: two records with the same key describe the same ad. */
    public String buildKey() {
        return sdkPackage + "|" + adType + "|" + landingUrl + "|" + destUrl + "|" + title;
    }

    /** A single creative has nothing to choose among: it is its own selection. */
    public void selectCreative(String dspCreativeId) {
    }

    public Creative getSelected() {
        return this;
    }

    /** Files the creative under its key's hash unless one is there; says whether it was filed. */
    public boolean applyIntegerMap(Map<Integer, Creative> integerListMap) {
        int key = buildKey().hashCode();
        if (integerListMap.containsKey(key)) {
            return false;
        }
        integerListMap.put(key, this);
        return true;
    }

    /** Files the creative under its key's hash, replacing any there. */
    public boolean applyIntegerMapAll(Map<Integer, Creative> integerListMap) {
        integerListMap.put(buildKey().hashCode(), this);
        return true;
    }

    /** Files the creative under its key unless one is there; says whether it was filed. */
    public boolean applyStringMap(Map<String, Creative> stringCreativeMap) {
        String key = buildKey();
        if (stringCreativeMap.containsKey(key)) {
            return false;
        }
        stringCreativeMap.put(key, this);
        return true;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("sdk", sdkPackage);
            json.put("adType", adType == null ? null : adType.name());
            json.put("landingUrl", landingUrl);
            json.put("destUrl", destUrl);
            json.put("title", title);
            json.put("description", description);
            json.put("displayUrl", displayUrl);
            json.put("bannerUrl", bannerUrl);
            if (!creativeNames.isEmpty()) {
                json.put("creativeNames", new JSONArray(creativeNames));
            }
        } catch (JSONException e) {
            // keys written so far stay
        }
        return json;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
