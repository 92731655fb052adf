package com.safedk.android.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.safedk.android.SafeDK;

/** Memory and storage checks for SafeDK's reports and its event store. */
public class MemoryUtils {

    private static final String TAG = "MemoryUtils";

    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // lowMemory is the system's own judgement of its current state, not a threshold computed
        // here.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.lowMemory;
    }

    /** Free bytes where the app's data (the event store's preferences) lives. */
    public static long getAvailableStorage() {
        Context context = SafeDK.getInstance().getApplicationContext();
        // With no app context yet this falls back to the device's data partition; getUsableSpace
        // counts only bytes this app may write.
        return (context != null ? context.getFilesDir() : Environment.getDataDirectory()).getUsableSpace();
    }

    public static void onEventsLoaded(String serializedEvents) {
        // Only the length is logged, and only in debug mode; the events' text never reaches the
        // log.
        Logger.d(TAG, "stored events read: " + serializedEvents.length() + " chars");
    }

    public static void onEventsSaving(String serializedEvents) {
        Logger.d(TAG, "stored events written: " + serializedEvents.length() + " chars");
    }
}
