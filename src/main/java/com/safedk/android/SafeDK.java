package com.safedk.android;

import android.content.Context;

/** SafeDK's state for the running app, set up by SafeDKMultidexApplication's start. */
public class SafeDK {

    private static final SafeDK INSTANCE = new SafeDK();

    private volatile Context context;
    private volatile boolean offlineMode;

    public static SafeDK getInstance() {
        return INSTANCE;
    }

    /** The application context SafeDK was started with; null before the start. */
    public Context getApplicationContext() {
        return context;
    }

    public boolean isOfflineMode() {
        return offlineMode;
    }
}
