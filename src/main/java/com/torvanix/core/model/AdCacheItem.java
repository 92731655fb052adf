package com.torvanix.core.model;

import com.torvanix.core.common.BaseAdAdapter;

/**
 * A loaded ad waiting in the cache to be shown.
 */
public class AdCacheItem {
    private final BaseAdAdapter adapter;
    /**
     * Wall-clock time when the item is made. Changing the device clock shifts any age computed
     * from it.
     */
    private final long loadTime = System.currentTimeMillis();

    public AdCacheItem(BaseAdAdapter adapter) {
        this.adapter = adapter;
    }

    public BaseAdAdapter getAdapter() {
        return adapter;
    }

    public long getLoadTime() {
        return loadTime;
    }
}
