/*
 * Tracks whether the screen is off by listening for screen-off, screen-on and user-present
 * broadcasts, and pushes each real change to the state publisher of every session in
 * SessionRegistry and to one optional listener. setContext must run before start, because start
 * registers the receiver on that context. start registers the receiver, sets the started flag and
 * pushes the current state at once. stop unregisters the receiver, resets the state to screen-on
 * and drops the listener. Broadcasts that arrive while not started still update the flag but
 * notify no one.
 */
package com.iab.omid.library.inmobi.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.KeyguardManager;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import com.iab.omid.library.inmobi.adsession.a;

public class ScreenStateMonitor {

    private static ScreenStateMonitor instance;
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Gates notifications in updateScreenOff; it is true only between start and stop.
     */
    private boolean started;
    /**
     * Starts false, so the screen counts as on until a screen-off broadcast arrives.
     */
    private boolean screenOff;
    private ScreenStateListener listener;

    public interface ScreenStateListener {
        void onScreenStateChanged(boolean isScreenOn);
    }

    // The instance is only created when SafeDK reports the SDK as enabled.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/inmobi/b/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/inmobi/b/b;-><clinit>()V");
            createInstance();
            startTimeStats.stopMeasure("Lcom/iab/omid/library/inmobi/b/b;-><clinit>()V");
        }
    }

    private ScreenStateMonitor() {
    }

    public static ScreenStateMonitor getInstance() {
        return instance;
    }

    static void createInstance() {
        instance = new ScreenStateMonitor();
    }

    public void setContext(Context context) {
        // Unlike ContextHolder.setContext, a null argument here throws a NullPointerException.
        this.context = context.getApplicationContext();
    }

    public void setListener(ScreenStateListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only on a real change. For example, two screen-off broadcasts in a row set the flag
     * once, and the second call finds it already true and does nothing.
     */
    private void updateScreenOff(boolean screenOff) {
        if (this.screenOff != screenOff) {
            this.screenOff = screenOff;
            if (started) {
                notifySessions();
                // Reads the field once, so the null check and the call use the same listener
                // object.
                ScreenStateListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onScreenStateChanged(isScreenOn());
                }
            }
        }
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            // Logs and measures the receiver's construction through SafeDK.
            {
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/inmobi/b/b$1;-><init>(Lcom/iab/omid/library/inmobi/b/b;)V");
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/inmobi/b/b$1;-><init>(Lcom/iab/omid/library/inmobi/b/b;)V");
                DexBridge.startMeasureIfSDKEnabled("com.iab.omid.library|Lcom/iab/omid/library/inmobi/b/b$1;-><init>(Lcom/iab/omid/library/inmobi/b/b;)V");
                startTimeStats.stopMeasure("Lcom/iab/omid/library/inmobi/b/b$1;-><init>(Lcom/iab/omid/library/inmobi/b/b;)V");
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/inmobi/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                // When DexBridge reports the SDK as disabled, the broadcast is dropped and the
                // screen state stays unchanged.
                if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
                    return;
                }
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                startTimeStats.startMeasure("com.iab.omid.library",
                        "Lcom/iab/omid/library/inmobi/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                handleReceive(context, intent);
                startTimeStats.stopMeasure("Lcom/iab/omid/library/inmobi/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            }

            public void handleReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }

                // Screen-off always counts as off, and user-present (unlocked) always counts as
                // on. Screen-on counts as on only when no keyguard is restricting input; otherwise
                // the state waits for user-present. A missing KeyguardManager also leaves the
                // state unchanged.
                if (Intent.ACTION_SCREEN_OFF.equals(getIntentAction(intent))) {
                    updateScreenOff(true);
                } else if (Intent.ACTION_USER_PRESENT.equals(getIntentAction(intent))) {
                    updateScreenOff(false);
                } else if (Intent.ACTION_SCREEN_ON.equals(getIntentAction(intent))) {
                    KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
                    if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                        updateScreenOff(false);
                    }
                }
            }
        };

        IntentFilter screenStateChangeFilter = new IntentFilter();
        addActionToFilter(screenStateChangeFilter, Intent.ACTION_SCREEN_OFF);
        addActionToFilter(screenStateChangeFilter, Intent.ACTION_SCREEN_ON);
        addActionToFilter(screenStateChangeFilter, Intent.ACTION_USER_PRESENT);

        // Uses the context stored by setContext, so calling start before setContext throws a
        // NullPointerException.
        context.registerReceiver(receiver, screenStateChangeFilter);
    }

    private void unregisterReceiver() {
        // The null checks let stop run safely before start or twice in a row. Clearing the
        // receiver makes a repeated stop a no-op.
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void notifySessions() {
        // Sessions receive the screen-on value, which is the inverse of the stored screenOff flag.
        boolean screenOn = !screenOff;

        // Covers every registered session, not only the active ones.
        for (a adSession : SessionRegistry.getInstance().getSessions()) {
            adSession.getAdSessionStatePublisher().a(screenOn);
        }
    }

    public static void addActionToFilter(IntentFilter filter, String action) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
        if (filter == null) {
            return;
        }
        filter.addAction(action);
    }

    /**
     * For a null intent, returns whatever DexBridge.generateEmptyObject yields for String instead
     * of throwing. handleReceive already returns early on a null intent.
     */
    public static String getIntentAction(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    /**
     * Pushes the current state right after registering, so sessions get an initial value even
     * before any broadcast.
     */
    public void start() {
        registerReceiver();
        started = true;
        notifySessions();
    }

    public void stop() {
        unregisterReceiver();
        started = false;
        // Resetting to on means a later start reports the screen as on until the next broadcast,
        // and the listener must be set again.
        screenOff = false;
        listener = null;
    }

    public boolean isScreenOn() {
        return !screenOff;
    }

}
