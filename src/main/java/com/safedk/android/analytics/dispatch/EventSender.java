/*
 * Filters a batch of stats events, merges what is left into a shared pending set and hands that
 * whole set, as JSON, to a StatsReporter. The pending set, the last-sent time and the EventStore
 * come from the caller, so sendEvents changes state that its owner also sees. A batch is dropped
 * when it is empty, when the sender is disabled, or when filtering leaves no events.
 */
package com.safedk.android.analytics.dispatch;

import com.safedk.android.analytics.EventStore;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.StatsReporter;
import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.analytics.anr.CrashReporter;
import com.safedk.android.utils.DebugLogger;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;

public class EventSender {
    private static final String TAG = EventSender.class.getSimpleName();

    protected StatsReporter reporter;
    /**
     * Events are added here but never removed by this class, so each send serializes every event
     * still in the set, including earlier ones.
     */
    protected Set<StatsEvent> pendingEvents;
    protected AtomicLong lastSentTime;
    protected EventStore statsManager;
    protected boolean filterRecent;
    /**
     * Set in the constructor to brand safety, ANR, caught exception and user session, and passed
     * to removeEventsFromLastMinute on every send.
     */
    private List<StatsCollector.EventType> eventTypes;

    /**
     * Fixed at construction; when false, every non-empty batch is dropped after a log line.
     */
    private boolean enabled;

    public EventSender(boolean enabled, boolean filterRecent, EventStore statsManager, Set<StatsEvent> pendingEvents, AtomicLong lastSentTime, StatsReporter reporter) {
        this.enabled = enabled;
        this.filterRecent = filterRecent;
        this.statsManager = statsManager;
        this.pendingEvents = pendingEvents;
        this.lastSentTime = lastSentTime;
        this.reporter = reporter;

        eventTypes = new ArrayList<StatsCollector.EventType>();
        eventTypes.add(StatsCollector.EventType.BrandSafety);
        eventTypes.add(StatsCollector.EventType.ANR);
        eventTypes.add(StatsCollector.EventType.CaughtException);
        eventTypes.add(StatsCollector.EventType.UserSession);
    }

    /**
     * Sends a Set of StatsEvents
     */

    public void sendEvents(final Set<StatsEvent> statsEvents) {
        try {
            // A null set throws here; the exception is caught and reported below.
            if (statsEvents.size() > 0) {
                if (!enabled) {
                    Logger.d(TAG, "in sendEvent() before init");
                    return;
                }
                try {
                    Logger.d(TAG, "sendEvents(): #" + statsEvents.size() + " events");
                } catch (Throwable e) {
                    Logger.e(TAG, "exception while logging statsEvents");
                }

                // One timestamp is taken before filtering, so the whole batch is checked against
                // the same reference time.
                long timeBeforeProcessing = DebugLogger.getCurrentTime();
                // The filtered set returned here, not the input batch, is what gets queued.
                Set<StatsEvent> sentEvents = statsManager.removeEventsFromLastMinute(statsEvents, timeBeforeProcessing, filterRecent, eventTypes);
                if (sentEvents.size() > 0) {
                    pendingEvents.addAll(sentEvents);
                    // Aggregation runs over the whole pending set, not only the events just added.
                    EventStore.aggregateEvents(pendingEvents);
                    statsManager.resetThresholdCounter();
                    JSONArray json = reporter.toJsonArray(pendingEvents);
                    // An empty array skips both the send and the timestamp update.
                    if (json.length() > 0) {
                        // The timestamp is stored before reporter.sendEvents runs, so it changes
                        // even if the send then throws.
                        lastSentTime.set(DebugLogger.b(System.currentTimeMillis()));
                        reporter.sendEvents(json);
                    } else {
                        Logger.d(TAG, "sendEvents() empty array");
                    }
                } else {
                    Logger.d(TAG, "removed all events from last minute. stopped sending");
                }
            } else {
                Logger.d(TAG, "sendEvents(): received #0 events");
            }
        } catch (Exception e) {
            // Any exception, including one from the reporter, is logged and passed to
            // CrashReporter instead of reaching the caller.
            Logger.e(TAG, "failed during sendEvents()", e);
            new CrashReporter().reportCaughtException(e);
        }

    }




}
