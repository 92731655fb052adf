package com.bribetra.sdk.manager.cache;

import com.bribetra.sdk.core.cache.CacheLock;
import com.bribetra.sdk.model.resource.Resource;

import java.util.HashSet;
import java.util.Set;

/**
 * The URLs whose resources are in the cache; creating it opens the CacheLock.
 */
public final class ResourceCache {

    private static ResourceCache instance = null;

    private final Set<String> cachedUrls = new HashSet<>();

    /**
     * synchronized so that only one instance is made and CacheLock is opened once.
     */
    public static synchronized ResourceCache getInstance() {
        if (instance == null) {
            instance = new ResourceCache();
            // Releases the CacheLock permit, letting waiting ad requests go on.
            CacheLock.getInstance().setCache(instance);
        }
        return instance;
    }

    public synchronized void markCached(Resource resource) {
        // Keyed by URL, so two resources with the same URL count as one.
        this.cachedUrls.add(resource.url);
    }

    public synchronized boolean isCached(String url) {
        return this.cachedUrls.contains(url);
    }
}
