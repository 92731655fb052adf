package com.bribetra.sdk.util;

import android.content.Context;

/**
 * The application context the SDK works with, given when the SDK starts.
 */
public final class ContextProvider {

    /**
     * Null until setContext has been called.
     */
    private static volatile Context context = null;

    private ContextProvider() {
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Keeps the application context, so an Activity passed in is not held on to. A null argument
     * throws.
     */
    public static void setContext(Context context) {
        ContextProvider.context = context.getApplicationContext();
    }
}
