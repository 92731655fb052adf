package com.torvanix.core;

import android.content.Context;

import com.torvanix.core.common.BaseAdAdapter;
import com.torvanix.core.model.AdCacheItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loaded ads by unit and format, one each, until shown.
 */
public class AdCacheManager {
    private static final AdCacheManager instance = new AdCacheManager();
    private final Map<String, AdCacheItem> items = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        return instance;
    }

    void addCache(String unitId, String format, BaseAdAdapter adapter) {
        // Key example: unit "u1", format "banner" gives "u1_banner". A newer load of the same pair
        // replaces the older one.
        items.put(unitId + "_" + format, new AdCacheItem(adapter));
    }

    /**
     * The unit's loaded ad, or null when there is none or its network no longer has it ready.
     */
    public AdCacheItem getCacheItem(Context context, String unitId, String format) {
        AdCacheItem item = items.get(unitId + "_" + format);
        // An ad its network no longer has ready stays in the map but isn't returned.
        return item != null && item.getAdapter().isAdReady() ? item : null;
    }

    /**
     * An ad is shown once: it leaves the cache as its show starts.
     */
    public void notifyShown(Context context, AdCacheItem item) {
        // Removed by value, so no key is needed; every entry holding this item goes.
        items.values().remove(item);
    }
}
