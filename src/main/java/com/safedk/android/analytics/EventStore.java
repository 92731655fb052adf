/*
 * Buffers analytics StatsEvent objects either in an in-memory concurrent set or in
 * SharedPreferences, where they are stored as one separator-joined string next to a stored count.
 * addEvents is the entry point: it trims the incoming batch against the maximum and checks free
 * storage. Once the threshold counter reaches the aggregation threshold, it loads, merges and
 * rewrites the stored events before appending the batch. loadEvents reads back the stored string,
 * deserializes it and wipes the preferences, then either returns the events or merges them into
 * the memory set. The threshold counter is shared state: it grows with events added through
 * addEvents and is reset when aggregation runs.
 */
package com.safedk.android.analytics;

import android.content.SharedPreferences;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.anr.CrashReporter;
import com.safedk.android.analytics.events.base.StatsEvent;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.EventSerializer;
import com.safedk.android.utils.MemoryUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class EventStore {
    private static final String TAG = EventStore.class.getSimpleName();

    public static final String SERIALIZED_EVENTS_KEY = "SERIALIZED_EVENTS";
    public static final String SET_SIZE_KEY = "SET_SIZE";
    public static final String EVENT_SEPARATOR = "%$%";

    /**
     * Event types that trimEvents never removes, so Launch and Thread events survive trimming even
     * when a batch overflows the limit.
     */
    private static final Set<StatsCollector.EventType> KEEP_TYPES = new HashSet<>(Arrays.asList(StatsCollector.EventType.Launch, StatsCollector.EventType.Thread));

    private int maxEvents;
    private SharedPreferences prefs;
    private int aggregationThreshold;
    /**
     * Number of events added since the last reset; addEvents compares it with aggregationThreshold
     * to decide when stored events get merged.
     */
    private int thresholdCounter;
    private Set<StatsEvent> events;

    public EventStore(SharedPreferences PREFS, int MAX_EVENTS, int AGGREGATION_THRESHOLD) {
        this.prefs = PREFS;
        this.maxEvents = MAX_EVENTS;
        this.aggregationThreshold = AGGREGATION_THRESHOLD;
        this.thresholdCounter = 0;
        // Backed by a ConcurrentHashMap, so threads can add to and iterate this set at the same
        // time without ConcurrentModificationException.
        this.events = Collections.newSetFromMap(new ConcurrentHashMap<StatsEvent, Boolean>());
    }

    public void setMaxEvents(int maxEvents) {
        this.maxEvents = maxEvents;
    }

    /**
     * Returns the live set rather than a copy, so changes made by callers change the store's
     * memory buffer.
     */
    public synchronized Set<StatsEvent> getEvents() {
        return this.events;
    }

    public void addEvents(Set<StatsEvent> eventsSet, boolean saveToPrefs, boolean clearSource) {
        try {
            if(!eventsSet.isEmpty()) {
                if(saveToPrefs) {
                    // Trims against the stored count first. For example, with 95 stored, a maximum
                    // of 100 and 10 incoming, five non-kept events are dropped from the batch
                    // before the capacity checks.
                    trimEvents(getStoredEventCount(), eventsSet, this.maxEvents);

                    if(hasEnoughStorageMemory(eventsSet.size())) {
                        // Aggregation shrinks the stored data, so the capacity is checked again
                        // afterwards, and the batch is dropped if merging did not free enough
                        // room.
                        if(this.thresholdCounter >= this.aggregationThreshold) {
                            Logger.d(TAG, "above threshold: starting aggregation. threshold: #" + this.aggregationThreshold + " threshold counter: #" + this.thresholdCounter);
                            aggregateStoredEvents();
                            if(canStore(eventsSet.size())) {
                                Logger.d(TAG, "adding event after aggregation");
                                saveToPrefs(eventsSet, clearSource, true);
                            }
                            else
                                Logger.d(TAG, "aggregation wasn't enough. prefs size: #" + getStoredEventCount());
                        }
                        else if(canStore(eventsSet.size())) {
                            saveToPrefs(eventsSet, clearSource, true);
                        }
                        else {
                            Logger.e(TAG, "can't aggregate and can't add #" + eventsSet.size() + " events. events in prefs: #" + getStoredEventCount());
                        }
                    }
                    else
                        Logger.e(TAG, "not enough storage memory. can't add #" + eventsSet.size() + " events. events in prefs: #" + getStoredEventCount());
                } else {
                    // When saveToPrefs is false, the batch goes to the memory set and preferences
                    // are not touched.
                    addEventsToMemory(eventsSet, clearSource);
                }
            }
            else {
                Logger.d(TAG, "eventsToAdd is empty");
            }
        } catch (Throwable t) {
            Logger.e(TAG, "Failed to add events");
            new CrashReporter().reportCaughtException(t);
        }
    }

    private void addEventsToMemory(Set<StatsEvent> eventsSet, boolean clearSource) {
        // Applies the same trimming as the preferences path, but against the memory set's size.
        trimEvents(events.size(), eventsSet, this.maxEvents);

        int eventsInMemorySize = this.events.size();
        // Trimming cannot remove Launch or Thread events, so the batch can still overflow; the
        // whole batch is then rejected rather than partly added.
        if(eventsSet.size() + eventsInMemorySize <= this.maxEvents) {
            this.events.addAll(eventsSet);
            Logger.d(TAG, "added: #" + eventsSet.size() + " events foreground. All events in memory: #" + this.events.size());
            incrementThresholdCounter(eventsSet.size());
        }
        else {
            Logger.e(TAG, "can't add events. events to add: #" + eventsSet.size() + " events in memory: #" + eventsInMemorySize + " maximum event size: #" + this.maxEvents);
        }
        // The source set is cleared even when the batch was rejected, so rejected events are lost.
        if(clearSource)
            eventsSet.clear();
    }

    private boolean canStore(int eventsSize) {
        // Relies on the stored SET_SIZE count rather than parsing the stored string.
        return getStoredEventCount() + eventsSize <= this.maxEvents;
    }

    public void resetThresholdCounter() {
        this.thresholdCounter = 0;
    }

    private void aggregateStoredEvents() {
        // loadEvents(false) wipes preferences and returns the live memory set with the stored
        // events merged in. The memory events are therefore aggregated too, moved into
        // preferences, and the memory set is emptied by the save.
        Set<StatsEvent> eventsSet = loadEvents(false);
        aggregateEvents(eventsSet);
        resetThresholdCounter();
        saveToPrefs(eventsSet, true, true);
    }

    /**
     * Merges events with the same full name into the first one seen, which mutates that event
     * through aggregate. Events whose op code differs from the app's are dropped. Example: A, A, B
     * where only the A events match the op code leaves one merged A.
     */
    public static void aggregateEvents(Set<StatsEvent> eventsToSend){
        try{
            Logger.d(TAG, "Number of events before aggregation: " + eventsToSend.size());
            HashMap<String, StatsEvent> aggregatesMap = new HashMap<>();

            int eventOpCode = SafeDK.getAppOpCode();

            for (StatsEvent eventToSend : eventsToSend) {
                if(eventToSend.getOpCode() != eventOpCode) //can only aggregate on the same app op code
                    continue;
                String eventFullName = eventToSend.getFullName();
                StatsEvent stored = aggregatesMap.get(eventFullName);
                if( stored == null){
                    aggregatesMap.put(eventFullName, eventToSend);
                }
                else {
                    stored.aggregate(eventToSend);
                }
            }

            // The set is refilled in place, so callers holding a reference see the merged result.
            eventsToSend.clear();
            eventsToSend.addAll(aggregatesMap.values());
            Logger.d(TAG, "Number of events after aggregation: " + eventsToSend.size());
        } catch (Throwable t) {
            Logger.e(TAG, "failed during aggregateEvents()", t);
            new CrashReporter().reportCaughtException(t);
        }
    }

    private boolean hasEnoughStorageMemory(int eventsToAddCount) {
        boolean hasEnough = true;
        // Estimates the needed bytes at 620 per event; for example, 10 events give 6200, which is
        // compared with the free storage.
        long eventsSize = eventsToAddCount * 620;
        try {
            long availableStorage = MemoryUtils.getAvailableStorage();
            // The check uses <=, so an exact match also counts as not enough. If the storage query
            // throws, hasEnough stays true.
            if (availableStorage <= eventsSize)
                hasEnough = false;

        } catch (Throwable t) {
            Logger.e(TAG, "exception during checkEnoughStorageMemory()");
            new CrashReporter().reportCaughtException(t);
        }

        return hasEnough;
    }



    /**
     * Moves events older than removeBefore, or of a type in typesToKeep, out of storedEvents into
     * the returned set. storedEvents is mutated and keeps only recent events of other types.
     */
    public Set<StatsEvent> removeEventsFromLastMinute(Set<StatsEvent> storedEvents, long removeBefore, boolean saveBackInNewPref, List<StatsCollector.EventType> typesToKeep){
        Set<StatsEvent> eventsToSend = new HashSet<>();
        try{
            int sizeBeforeRemove = storedEvents.size();
            for (Iterator<StatsEvent> iterator = storedEvents.iterator(); iterator.hasNext(); ) {
                StatsEvent event = iterator.next();
                if(event.getTimestamp() < removeBefore || typesToKeep.contains(event.getEventType())){
                    eventsToSend.add(event);
                    iterator.remove();
                }
            }

            // Counts the events left in storedEvents, i.e. the recent ones not selected for
            // sending.
            int storedEventsSize = sizeBeforeRemove - eventsToSend.size();

            if(sizeBeforeRemove < eventsToSend.size()){
                Logger.d(TAG, "sizeBeforeRemove: #" + sizeBeforeRemove + " eventsToSend: #" + eventsToSend);
                Logger.d(TAG, "maybe eventsToSend wasn't cleared");
            }

            Logger.d(TAG, "removed events from last minute: #" + storedEventsSize);

            if(saveBackInNewPref) {
                Logger.d(TAG, "saving back events to prefs: #" + storedEventsSize);
                // Re-stores the leftovers through addEvents with clearSource set, so storedEvents
                // is emptied when the save happens.
                addEvents(storedEvents, true, true);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "failed during removeEventsFromLastMinute()", t);
            new CrashReporter().reportCaughtException(t);
        }

        return eventsToSend;
    }

    /**
     * With fromPrefs true, returns only the stored events in a new set. With false, merges them
     * into this.events and returns that live set. Either way, stored data is removed from
     * preferences once it has been read.
     */
    public synchronized Set<StatsEvent> loadEvents(boolean fromPrefs) {
        Set<StatsEvent> evSet = new HashSet<>();
        try {
            String s = getSerializedEvents();
            MemoryUtils.onEventsLoaded(s);
            if (!s.isEmpty()) {
                evSet = deserializeEvents(s);
                Logger.d(TAG, "loadEvents() Loaded: #" + evSet.size() + " events");
                // Runs even if deserialization produced an empty set, so an unreadable stored
                // string is discarded.
                clearStoredEvents();

                if(fromPrefs){
                    return evSet;
                }

                this.events.addAll(evSet);
                return this.events;

            } else {
                Logger.d(TAG, "LoadSetEventsTask.load(): serialized string is empty. SharedPreferences events empty");
                if(fromPrefs){
                    return evSet;
                }
                this.events.clear();
                return this.events;
            }
        } catch (Throwable t) {
            Logger.e(TAG, "failed during loadSet", t);
            new CrashReporter().reportCaughtException(t);
        }

        if(fromPrefs){
            return new HashSet<>();
        }

        // On failure the memory set is cleared, not left partly filled.
        this.events.clear();
        return this.events;
    }

    private void clearStoredEvents() {
        // Clears every key in this preferences file, not only the two event keys; commit writes
        // synchronously.
        getEditor().clear().commit();
    }

    public void persistEvents() {
        // Moves memory events into preferences and empties the memory set without advancing the
        // threshold counter.
        saveToPrefs(this.events, true, false);
    }

    /**
     * Appends to the existing string instead of replacing it. For example, stored "a%$%b" with
     * count 2 plus event c becomes "a%$%b%$%c" with count 3. Null events and events that serialize
     * to null are skipped and not counted.
     */
    private void saveToPrefs(Set<StatsEvent> eventsSet, boolean clearSet, boolean increaseThresholdCounter) {
        if(!eventsSet.isEmpty()) {

            Iterator<StatsEvent> it = eventsSet.iterator();
            StringBuilder sb = new StringBuilder();

            int serializedCount = 0;

            while (it.hasNext()) {
                StatsEvent ev = it.next();
                if(ev == null)
                    continue;
                String se = EventSerializer.serialize(ev);
                if (se != null){
                    if(sb.length() > 0)
                        sb.append(EVENT_SEPARATOR);
                    sb.append(se);
                    serializedCount++;
                }
            }

            String serializedEvents = getSerializedEvents();
            MemoryUtils.onEventsLoaded(serializedEvents);
            String newSet = sb.toString();
            int setSize = serializedCount;

            if(!serializedEvents.isEmpty()) {
                newSet = serializedEvents + EVENT_SEPARATOR + newSet;
                // The new count comes from the stored SET_SIZE plus the number serialized in this
                // call, not from a recount of the string.
                setSize = getStoredEventCount() + serializedCount;
            }
            Logger.d(TAG, "was " + getStoredEventCount() + " events in prefs saved: # " + serializedCount + " now " + setSize + " events in prefs");

            MemoryUtils.onEventsSaving(newSet);

            SharedPreferences.Editor editor = getEditor();
            editor.putString(SERIALIZED_EVENTS_KEY, newSet);
            editor.putInt(SET_SIZE_KEY, setSize);
            editor.commit();

            // Only successfully serialized events advance the counter, so skipped nulls do not
            // bring aggregation closer.
            if(increaseThresholdCounter)
                incrementThresholdCounter(serializedCount);

            // The caller's set is emptied only after the commit.
            if(clearSet)
                eventsSet.clear();

        }
    }

    /**
     * Resets both buffers and the counter, and wipes every key in the preferences file.
     */
    public void clear() {
        this.events.clear();
        this.prefs.edit().clear().commit();
        this.thresholdCounter = 0;
    }

    public void setAggregationThreshold(int aggregationThreshold) {
        this.aggregationThreshold = aggregationThreshold;
    }

    public int getStoredEventCount() {
        return this.prefs.getInt(EventStore.SET_SIZE_KEY, 0);
    }

    public String getSerializedEvents() {
        return this.prefs.getString(EventStore.SERIALIZED_EVENTS_KEY, "");
    }

    public SharedPreferences.Editor getEditor() {
        return this.prefs.edit();
    }

    public void incrementThresholdCounter(int incrementCounter) {
        this.thresholdCounter += incrementCounter;
    }

    /**
     * Removes just enough events from eventsToAdd to fit the maximum, and returns how many it
     * removed. If eventCount already reaches maxEvents, nothing is trimmed and the caller's
     * capacity check rejects the batch.
     */
    public static int trimEvents(int eventCount, Set<StatsEvent> eventsToAdd, int maxEvents) {

        int trimmed = 0;

        if(eventCount < maxEvents) {
            boolean shouldTrim = false;
            int trimAmount = 0;

            if( eventCount + eventsToAdd.size() >= maxEvents ){
                shouldTrim = true;
                // Example: 8 existing, 5 incoming, a maximum of 10 gives 3 to trim. When the sum
                // equals the maximum exactly, the amount is 0 and nothing is removed.
                trimAmount = eventCount + eventsToAdd.size() - maxEvents;
            }

            if(shouldTrim && trimAmount >= 1) {
                ArrayList<StatsEvent> sortedEventList = new ArrayList<>(eventsToAdd);
                // Trimming follows StatsEvent's natural ordering, removing from the front of the
                // sorted list.
                Collections.sort(sortedEventList);

                int size = sortedEventList.size();
                for(int i = 0; i < size && trimmed < trimAmount ; i++) {
                    StatsEvent evt = sortedEventList.get(i);
                    // Kept types are skipped, so fewer than trimAmount events may be removed.
                    if(!KEEP_TYPES.contains(evt.getEventType())) {
                        eventsToAdd.remove(evt);
                        trimmed++;
                    }
                }
            }
        }

        if(trimmed > 0)
            Logger.d(TAG, "trimmed out events: " + trimmed);
        return trimmed;
    }

    private Set<StatsEvent> deserializeEvents(String s) {
        Set<StatsEvent> events = new HashSet<>();
        try {
            // Pattern.quote is needed because the separator contains $, which split would
            // otherwise read as a regular-expression character.
            String[] serializedEvents = s.split(Pattern.quote(EVENT_SEPARATOR));
            for(String serializedEvent : serializedEvents) {
                StatsEvent evt = (StatsEvent) EventSerializer.deserialize(serializedEvent);
                if(evt != null)
                    events.add(evt);
                else {
                    Logger.d(TAG, "Deserialized a null event, returning an empty hash set");
                    events.clear();
                    return events;
                }
            }

        } catch (IOException e) {
            Logger.e(TAG, "failed during generateSetFromPrefsString()", e);
            events.clear(); // Avoid partially deserialized set
        } catch (ClassNotFoundException e) {
            Logger.e(TAG, "failed during generateSetFromPrefsString()", e);
            events.clear(); // Avoid partially deserialized set
        } catch (Throwable t) {
            Logger.e(TAG, "failed during generateSetFromPrefsString()", t);
            events.clear();
        }

        return events;
    }
}
