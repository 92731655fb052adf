/*
 * Groups several MoPub creatives for one ad unit, indexed by each child's dspKey, and holds the
 * one chosen later. The constructor fills the map, selectCreative looks a child up by key and
 * getSelected returns it, so getSelected is null until selectCreative finds a matching key. The
 * three apply calls and isInvalid are forwarded to every child and their boolean results are
 * combined with OR.
 */
package com.safedk.android.analytics.brandsafety.creatives.adnetwork;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubCompositeCreative extends Creative {
    /**
     * Children sharing a dspKey overwrite each other, so only the last one in the list is kept.
     */
    private Map<String, Creative> creativesByKey = new HashMap<String, Creative>();

    private Creative selected;

    public MoPubCompositeCreative(BrandSafetyUtils.AdType adType, String adUnitId, List<Creative> mopubAdSources) {
        super(adType, "com.mopub", adUnitId, null, null, null, null, null);

        for(Creative creative : mopubAdSources){
            // Each list element must be a MoPubCreative, or this cast throws ClassCastException.
            creativesByKey.put(((MoPubCreative)creative).dspKey, creative);
        }
    }

    @Override
    public void selectCreative(String dspCreativeId) {
        // A key not in the map sets selected to null, clearing any earlier choice.
        selected = creativesByKey.get(dspCreativeId);
    }

    @Override
    public Creative getSelected() {
        return selected;
    }

    @Override
    public boolean applyIntegerMap(Map<Integer, Creative> integerListMap) {

        boolean ok = false;

        for (Creative creative : creativesByKey.values()) {
            // |= does not short-circuit, so every child receives the map even after one has
            // returned true.
            ok |= creative.applyIntegerMap(integerListMap);
        }

        return ok;
    }

    @Override
    public boolean applyIntegerMapAll(Map<Integer, Creative> integerListMap) {

        boolean ok = false;

        for (Creative creative : creativesByKey.values()) {
            // Same pattern as applyIntegerMap: every child is called and the result is true if any
            // child returned true.
            ok |= creative.applyIntegerMapAll(integerListMap);
        }

        return ok;
    }

    @Override
    public boolean applyStringMap(Map<String, Creative> stringCreativeMap) {

        boolean ok = false;

        for (Creative creative : creativesByKey.values()) {
            // Every child is called; with no children the result stays false.
            ok |= creative.applyStringMap(stringCreativeMap);
        }

        return ok;
    }

    //returns true if any child creative is invalid
    @Override
    public boolean isInvalid() {

        // With no children the loop never runs and the composite counts as valid.
        boolean isAllInvalid = false;

        for (Creative creative : creativesByKey.values()) {
            isAllInvalid |= creative.isInvalid();
        }

        return isAllInvalid;
    }
}
