package com.bribetra.sdk.manager;

import com.bribetra.sdk.model.config.RemoteConfig;

/**
 * Keeps the SDK's state: whether it is initialized and the last remote config received.
 */
public final class BribeTraManager {

    private static final BribeTraManager instance = new BribeTraManager();

    /**
     * volatile, so a flag set on one thread is seen on others without locking.
     */
    private volatile boolean initialized = false;
    private RemoteConfig config = null;
    private Long configTime = null;

    public static BribeTraManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public synchronized void setConfig(RemoteConfig config) {
        this.config = config;
        // Stamped on receipt, so the ttl counts from when the config arrived here.
        this.configTime = System.currentTimeMillis();
    }

    /**
     * The last config received; null when none came. orDefault gives an empty config (no flag on)
     * in its place; unexpiredOnly drops one older than its ttl.
     */
    public synchronized RemoteConfig getConfig(boolean orDefault, boolean unexpiredOnly) {
        RemoteConfig result = this.config;
        // ttl is in milliseconds: with a ttl of 60000, a config 61 s old counts as expired.
        if (result != null && unexpiredOnly && System.currentTimeMillis() - this.configTime > result.ttl) {
            result = null;
        }
        if (result == null && orDefault) {
            // A fresh default on each call, so changes made to it are not kept.
            result = new RemoteConfig();
        }
        return result;
    }

    /**
     * When the last config came (epoch ms); orZero gives 0 when none came, else null.
     */
    public synchronized Long getLastConfigTime(boolean orZero) {
        if (this.configTime == null && orZero) {
            return 0L;
        }
        return this.configTime;
    }
}
