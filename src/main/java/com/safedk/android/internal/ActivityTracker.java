package com.safedk.android.internal;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StatsCollector;
import com.safedk.android.analytics.brandsafety.InterstitialFinder;
import com.safedk.android.analytics.events.SessionManager;
import com.safedk.android.analytics.events.base.StatsEvent;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: whether the app is in the foreground, which activity is on top,
 * the SDKs' interstitials, and the session's foreground/background changes.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static volatile ActivityTracker instance = new ActivityTracker();

    private int startedActivities;
    private WeakReference<Activity> foregroundActivity = new WeakReference<>(null);

    public static ActivityTracker getInstance() {
        return instance;
    }

    /** Starts following the application's activities (none is started yet). */
    public static void register(Application application) {
        instance = new ActivityTracker();
        application.registerActivityLifecycleCallbacks(instance);
    }

    public synchronized boolean isInBackground() {
        return startedActivities == 0;
    }

    public Activity getForegroundActivity() {
        return foregroundActivity.get();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean toForeground;
        synchronized (this) {
            toForeground = startedActivities++ == 0;
        }
        if (toForeground) {
            SessionManager.getInstance().onForeground();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Activity previous = foregroundActivity.get();
        foregroundActivity = new WeakReference<>(activity);
        InterstitialFinder finder = SafeDK.getInstance().getInterstitialFinder();
        if (finder != null) {
            finder.onActivityResumed(activity, previous == null ? null : previous.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        InterstitialFinder finder = SafeDK.getInstance().getInterstitialFinder();
        if (finder != null) {
            finder.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean toBackground;
        synchronized (this) {
            toBackground = startedActivities > 0 && --startedActivities == 0;
        }
        if (toBackground) {
            StatsEvent sessionEvent = SessionManager.getInstance().onBackground();
            if (sessionEvent != null) {
                StatsCollector.getInstance().reportEvent(sessionEvent);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    StatsCollector.getInstance().flush();
                }
            }, "SafeDK-flush").start();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
