/*
 * The application passes attachBaseContext, onCreate, configuration changes and termination to
 * ELVORIAProxy, each after the superclass handles it. The getInstance and getCurrentActivity
 * accessors read state that is set up in onCreate.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.safedk.android.SafeDKMultidexApplication;

/**
 * Application that forwards its lifecycle calls to ELVORIAProxy and remembers the most recent
 * foreground activity.
 */
public class ELVORIAApplication extends SafeDKMultidexApplication {

    /**
     * Set only in onCreate, so getInstance returns null before then, including during
     * attachBaseContext.
     */
    private static ELVORIAApplication mInstance;
    /**
     * Written only by the created, started and resumed callbacks. Pause, stop and destroy leave it
     * unchanged, so it still points at the last activity even after that activity finishes.
     */
    private Activity currActivity = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ELVORIAProxy.onProxyCreate(this);

        // Registered after the proxy's create hook, so the proxy runs before any activity tracking
        // is in place.
        initGlobeActivity();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Receives the raw base context before onCreate, at a point when mInstance is still null.
        ELVORIAProxy.onProxyAttachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ELVORIAProxy.onProxyConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ELVORIAProxy.onProxyTerminate();
    }

    private void initGlobeActivity() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ELVORIAApplication.this.currActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                ELVORIAApplication.this.currActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ELVORIAApplication.this.currActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static ELVORIAApplication getInstance() {
        return mInstance;
    }

    public Activity getCurrentActivity() {
        return currActivity;
    }
}
