/*
 * Tracks for the whole process whether the screen is on, and pushes each change to every tracked
 * ad session and to one optional listener. start registers a ScreenReceiver on the stored
 * application context and publishes the current state. setContext must therefore run first. The
 * receiver calls setScreenOff, which reports only real changes and only while started. stop
 * unregisters the receiver, resets the state to on and drops the listener.
 */
package com.iab.omid.library.mintegral.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.iab.omid.library.mintegral.adsession.AdSessionImpl;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Iterator;

public class ScreenStateMonitor {
    private static ScreenStateMonitor instance;
    private Context appContext;
    private OnStateChangedListener listener;
    private BroadcastReceiver receiver;
    /**
     * Starts false, so the screen counts as on until an off broadcast arrives.
     */
    private boolean screenOff;
    private boolean started;

    public interface OnStateChangedListener {
        void onStateChanged(boolean screenOn);
    }

    // The instance is only created while the SDK is enabled
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/mintegral/b/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats stats = StartTimeStats.getInstance();
            stats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/mintegral/b/b;-><clinit>()V");
            createInstance();
            stats.stopMeasure("Lcom/iab/omid/library/mintegral/b/b;-><clinit>()V");
        }
    }

    private ScreenStateMonitor() {
    }

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    void setScreenOff(boolean screenOff) {
        // Repeated broadcasts with the same state are ignored, so two SCREEN_OFF in a row notify
        // once. Changes made while stopped are stored but not reported.
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            if (this.started) {
                notifyListeners();
                if (this.listener != null) {
                    this.listener.onStateChanged(isScreenOn());
                }
            }
        }
    }

    private void registerReceiver() {
        this.receiver = new ScreenReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        addActionSafely(intentFilter, "android.intent.action.SCREEN_OFF");
        addActionSafely(intentFilter, "android.intent.action.SCREEN_ON");
        addActionSafely(intentFilter, "android.intent.action.USER_PRESENT");
        // Registered on the application context, which setContext must have set.
        this.appContext.registerReceiver(this.receiver, intentFilter);
    }

    private void unregisterReceiver() {
        // Does nothing if start never ran or stop already ran, because receiver is cleared after
        // unregistering.
        if (this.appContext != null && this.receiver != null) {
            this.appContext.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    private void notifyListeners() {
        boolean screenOn = !this.screenOff;
        // Reaches all registered sessions, not only active ones, through each session's state
        // publisher.
        Iterator it = SessionTracker.getInstance().getAllSessions().iterator();
        while (it.hasNext()) {
            ((AdSessionImpl) it.next()).getAdSessionStatePublisher().onScreenStateChanged(screenOn);
        }
    }

    public static void addActionSafely(IntentFilter intentFilter, String str) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
        if (intentFilter == null) {
            return;
        }
        intentFilter.addAction(str);
    }

    static void createInstance() {
        instance = new ScreenStateMonitor();
    }

    public void setContext(Context context) {
        // The context must not be null. Only its application context is kept.
        this.appContext = context.getApplicationContext();
    }

    public void setListener(OnStateChangedListener onStateChangedListener) {
        this.listener = onStateChangedListener;
    }

    public void start() {
        registerReceiver();
        this.started = true;
        // Publishes the current state at once, so sessions need not wait for a broadcast.
        notifyListeners();
    }

    public void stop() {
        unregisterReceiver();
        this.started = false;
        // Resets to on, so a later start reports on until a new off broadcast arrives.
        this.screenOff = false;
        this.listener = null;
    }

    public boolean isScreenOn() {
        return !this.screenOff;
    }
}
