package com.bribetra.sdk.core.ad.history;

/**
 * Fills and no-fills of one network since timestamp.
 */
public final class FillHistoryEntry {

    public String name;
    public int fills;
    public int noFills;
    public long timestamp;
}
