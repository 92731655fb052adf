package com.bribetra.sdk.util.tracking;

import com.bribetra.sdk.model.adtype.AdType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Per ad type, the index of the ad being preloaded, sent as "pi" by the Next and Impression
 * requests.
 */
public final class Tracker {

    private static final Tracker instance = new Tracker();

    /**
     * Guarded by the instance lock; getIndex is synchronized.
     */
    private final Map<AdType, Integer> indexes = new EnumMap<>(AdType.class);

    public static Tracker getInstance() {
        return instance;
    }

    /**
     * A null type and a type without an index both read as 0.
     */
    public synchronized int getIndex(AdType adType) {
        Integer index = adType == null ? null : this.indexes.get(adType);
        return index == null ? 0 : index;
    }
}
