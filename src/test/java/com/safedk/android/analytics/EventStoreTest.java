package com.safedk.android.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.safedk.android.SafeDKMultidexApplication;
import com.safedk.android.analytics.events.CaughtCrashEvent;
import com.safedk.android.analytics.events.base.StatsEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = SafeDKMultidexApplication.class)
public class EventStoreTest {

    private static Set<StatsEvent> events(String... stacks) throws Exception {
        Set<StatsEvent> events = new HashSet<>();
        for (String stack : stacks) {
            events.add(new CaughtCrashEvent("com.safedk", new JSONObject().put("STACK_TRACE", stack)));
        }
        return events;
    }

    @Test
    public void eventsArePersistedTrimmedAndAggregated() throws Exception {
        EventStore store = new EventStore(RuntimeEnvironment.getApplication()
                .getSharedPreferences("events", Context.MODE_PRIVATE), 3, 2);

        store.addEvents(events("a", "a"), true, true);
        assertEquals(2, store.getStoredEventCount());
        // the threshold is reached: the stored a's merge before the third is written
        store.addEvents(events("a"), true, true);
        assertEquals(2, store.getStoredEventCount());
        // three more would pass the maximum of 3: two are trimmed, the a's merge again
        store.addEvents(events("b", "c", "d"), true, true);
        assertEquals(2, store.getStoredEventCount());

        Set<StatsEvent> stored = store.loadEvents(true);
        assertEquals(2, stored.size());
        int aCount = 0;
        for (StatsEvent event : stored) {
            if (event.toJson().getJSONObject("report").getString("STACK_TRACE").equals("a")) {
                aCount = event.toJson().getInt("count");
            }
        }
        assertEquals(3, aCount);
        assertEquals(0, store.getStoredEventCount());

        // a null among the events is passed over: the ones after it are stored and load back
        Set<StatsEvent> withNull = new LinkedHashSet<>(events("e"));
        withNull.add(null);
        withNull.addAll(events("f"));
        store.addEvents(withNull, true, true);
        assertEquals(2, store.loadEvents(true).size());
    }
}
