package com.bribetra.sdk.model.resource;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A file to download (http(s) or file:// url) into its cache file. The DownloadQueue orders
 * resources by remaining retry delay, then priority, then order.
 */
public final class Resource {

    public final String url;
    public final File file;
    public int priority = 0;
    public int order = 0;
    /**
     * A download gets at most 3 attempts by default; attempts counts those already made.
     */
    public int maxAttempts = 3;
    public long retryDelay = 0;
    public long lastRetry = 0;
    public String userAgent = null;
    public Integer connectTimeout = null;
    public Integer readTimeout = null;
    public Listener listener = null;
    /**
     * These are atomic so several threads can update them.
     */
    public final AtomicInteger attempts = new AtomicInteger(0);
    public final AtomicInteger duplicates = new AtomicInteger(0);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * volatile, so a load marked on one thread is seen by the others.
     */
    private volatile boolean loaded = false;

    public Resource(String url, File file) {
        this.url = url;
        this.file = file;
    }

    /**
     * Milliseconds left before the next attempt may start; 0 when it may start now.
     */
    public long getDelay() {
        // E.g. lastRetry 10000, retryDelay 5000 and now 12000 give 3000. Once that time has
        // passed, max keeps the result at 0 rather than negative.
        return Math.max(0L, this.lastRetry + this.retryDelay - System.currentTimeMillis());
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void markLoaded() {
        this.loaded = true;
    }

    public String getDisplayName() {
        return this.file.getName();
    }

    /**
     * Told once per download, on its outcome.
     */
    public interface Listener {

        void onResourceCached(Resource resource);

        void onResourceCachingFailed(Resource resource);

        /**
         * The default does nothing, so listeners need not handle cancellation.
         */
        default void onResourceCancelled(Resource resource) {
        }
    }
}
