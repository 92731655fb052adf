package com.mintegral.msdk.base.controller;

import android.content.Context;

/**
 * Holds the application context and the app id and key that the SDK was started with.
 */
public final class SdkController {
    /**
     * Created eagerly. Its fields stay null until init is called.
     */
    private static final SdkController INSTANCE = new SdkController();
    private Context context;
    private String appId;
    private String appKey;

    public static SdkController getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appKey) {
        // The application context is kept rather than the one passed, so an activity passed in is
        // not held.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
