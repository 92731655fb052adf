package com.safedk.android.analytics;

import android.content.Context;

import com.safedk.android.analytics.dispatch.EventSender;
import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.utils.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Collects SafeDK's stats events into the event store (SharedPreferences) and hands them to the
 * sender on flush. Events reported before the start wait in memory.
 */
public class StatsCollector {

    public enum EventType {Launch, Thread, BrandSafety, ANR, CaughtException, UserSession}

    static final String PREFS_NAME = "SafeDKEvents";
    private static final String TAG = "StatsCollector";
    private static final int MAX_EVENTS = 500;
    private static final int AGGREGATION_THRESHOLD = 50;
    private static final StatsCollector INSTANCE = new StatsCollector();

    private final Set<StatsEvent> early = Collections.newSetFromMap(new ConcurrentHashMap<StatsEvent, Boolean>());
    private final Set<StatsEvent> pendingEvents = Collections.newSetFromMap(new ConcurrentHashMap<StatsEvent, Boolean>());
    private final AtomicLong lastSentTime = new AtomicLong();
    private volatile EventStore store;
    private volatile EventSender sender;

    public static StatsCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context, String baseUrl) {
        store = new EventStore(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE), MAX_EVENTS, AGGREGATION_THRESHOLD);
        sender = new EventSender(true, true, store, pendingEvents, lastSentTime, new StatsReporter(baseUrl, pendingEvents));
        if (!early.isEmpty()) {
            store.addEvents(early, true, true);
        }
    }

    public void reportEvent(StatsEvent event) {
        Logger.d(TAG, "event " + event.getFullName());
        Set<StatsEvent> events = new HashSet<>();
        events.add(event);
        EventStore current = store;
        if (current == null) {
            early.addAll(events);
        } else {
            current.addEvents(events, true, true);
        }
    }

    /** Sends the stored events (those of the last second stay stored for the next flush). */
    public void flush() {
        EventStore current = store;
        if (current != null) {
            sender.sendEvents(current.loadEvents(true));
        }
    }
}
