package com.mintegral.msdk.base.storage.local;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the SDK keeps for the life of the process.
 */
public final class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();
    /**
     * A concurrent map, so threads may put and get without locking. A null key or value throws.
     * Nothing is written to disk.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
