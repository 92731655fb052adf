package com.bribetra.sdk.core.cache;

import com.bribetra.sdk.manager.cache.ResourceCache;

import java.util.concurrent.Semaphore;

/**
 * Holds ad requests back until the resource cache is loaded: the semaphore gets its permit when
 * the cache is set.
 */
public final class CacheLock {

    private static final CacheLock instance = new CacheLock();

    public volatile ResourceCache cache = null;
    /**
     * Starts with no permits, so acquire blocks until setCache releases one. Each setCache call
     * adds one more permit.
     */
    public final Semaphore semaphore = new Semaphore(0);

    public static CacheLock getInstance() {
        return instance;
    }

    public void setCache(ResourceCache cache) {
        // The cache is written before the permit is released, so a thread that acquires sees it
        // set.
        this.cache = cache;
        this.semaphore.release();
    }
}
