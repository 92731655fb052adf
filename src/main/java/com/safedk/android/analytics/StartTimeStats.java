package com.safedk.android.analytics;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Times the instrumented calls of each SDK. startMeasure opens a measurement on the calling
 * thread, stopMeasure closes the innermost open one with the same signature (and any opened
 * inside it that were never closed); a stop with no matching start is ignored. Nested calls of
 * one SDK are counted once, for the outermost call.
 */
public class StartTimeStats {

    private static final StartTimeStats INSTANCE = new StartTimeStats();

    /**
     * Each thread keeps its own stack of open measurements, so calls on different threads never
     * close each other's.
     */
    private final ThreadLocal<Deque<Measure>> open = new ThreadLocal<Deque<Measure>>() {
        @Override
        protected Deque<Measure> initialValue() {
            return new ArrayDeque<>();
        }
    };
    private final Map<String, AtomicLong> totalNanos = new ConcurrentHashMap<>();
    private final Map<String, AtomicLong> callCounts = new ConcurrentHashMap<>();
    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public void startMeasure(String sdk, String signature) {
        open.get().push(new Measure(sdk, signature, System.nanoTime()));
    }

    /**
     * Example: A.f opens, then A.g opens. Stopping g finds A.f still open below it, so nothing is
     * counted. Stopping f then counts one call for A, covering f's whole time.
     */
    public void stopMeasure(String signature) {
        Deque<Measure> stack = open.get();
        Measure found = null;
        // The deque iterates from the top of the stack down, so the first match is the innermost
        // open measurement.
        for (Measure measure : stack) {
            if (measure.signature.equals(signature)) {
                found = measure;
                break;
            }
        }
        // A stop with no matching start, such as one from another thread or a repeated stop,
        // changes nothing.
        if (found == null) {
            return;
        }
        Measure popped;
        // Inner measurements that were never closed are dropped here along with the match, and
        // none of them is counted.
        do {
            popped = stack.pop();
        } while (popped != found);
        // Another open measurement of the same SDK lower on the stack will count this time itself,
        // so counting it here would count it twice.
        for (Measure outer : stack) {
            if (outer.sdk.equals(found.sdk)) {
                return;
            }
        }
        long elapsed = System.nanoTime() - found.startNanos;
        totalNanos.computeIfAbsent(found.sdk, k -> new AtomicLong()).addAndGet(elapsed);
        callCounts.computeIfAbsent(found.sdk, k -> new AtomicLong()).incrementAndGet();
    }

    /** Records the first time an SDK started working; later marks keep the first. */
    public void markStart(String sdk) {
        startTimes.putIfAbsent(sdk, System.currentTimeMillis());
    }

    public long getTotalMillis(String sdk) {
        AtomicLong total = totalNanos.get(sdk);
        // Integer division truncates, so 1,999,999 ns reads as 1 ms.
        return total == null ? 0 : total.get() / 1000000L;
    }

    public long getCallCount(String sdk) {
        AtomicLong count = callCounts.get(sdk);
        return count == null ? 0 : count.get();
    }

    public Long getStartTime(String sdk) {
        return startTimes.get(sdk);
    }

    private static final class Measure {
        final String sdk;
        final String signature;
        final long startNanos;

        Measure(String sdk, String signature, long startNanos) {
            this.sdk = sdk;
            this.signature = signature;
            this.startNanos = startNanos;
        }
    }
}
