package com.safedk.android.internal.partials;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/** Thread use of each SDK: every hand-off is counted per SDK; gated bridges ask isThreadEnabled. */
public class ThreadBridge {

    private static final String TAG = "ThreadBridge";
    private static final Map<String, AtomicLong> threadReports = new ConcurrentHashMap<>();

    public static boolean isThreadEnabled(String sdkPackage) {
        return DexBridge.isSDKEnabled(sdkPackage);
    }

    public static void sendThreadReport(String sdkPackage) {
        // computeIfAbsent with incrementAndGet keeps the count exact when threads report for one
        // SDK at once. Counts are never reset.
        long count = threadReports.computeIfAbsent(sdkPackage, k -> new AtomicLong()).incrementAndGet();
        Logger.d(TAG, "thread use by " + sdkPackage + " (" + count + ")");
    }
}
