/*
 * Receives screen on, screen off and user-present broadcasts and turns them into calls to
 * setScreenOff on the ScreenStateMonitor it was built for. onReceive does work only when DexBridge
 * reports the SDK enabled. In that case it times handleReceive with StartTimeStats, and
 * handleReceive maps each action to the off flag.
 */
package com.iab.omid.library.mintegral.state;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

class ScreenReceiver extends BroadcastReceiver {
    final ScreenStateMonitor outer;

    ScreenReceiver(ScreenStateMonitor screenStateMonitor) {
        // Fetches the StartTimeStats singleton and delegates, so the private constructor can close
        // its measurement.
        this(screenStateMonitor, StartTimeStats.getInstance());
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/mintegral/b/b$1;-><init>(Lcom/iab/omid/library/mintegral/b/b;)V");
    }

    private ScreenReceiver(ScreenStateMonitor screenStateMonitor, StartTimeStats startTimeStats) {
        super();
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/mintegral/b/b$1;-><init>(Lcom/iab/omid/library/mintegral/b/b;)V");
        // The measurement started here is closed by the stopMeasure call below, under the same
        // label.
        DexBridge.startMeasureIfSDKEnabled("com.iab.omid.library|Lcom/iab/omid/library/mintegral/b/b$1;-><init>(Lcom/iab/omid/library/mintegral/b/b;)V");
        this.outer = screenStateMonitor;
        startTimeStats.stopMeasure("Lcom/iab/omid/library/mintegral/b/b$1;-><init>(Lcom/iab/omid/library/mintegral/b/b;)V");
    }

    public static String getActionSafely(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        // A null intent returns the String object that DexBridge generates instead of throwing.
        if (intent == null) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/mintegral/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/mintegral/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            handleReceive(context, intent);
            instance.stopMeasure("Lcom/iab/omid/library/mintegral/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
        }
    }

    public void handleReceive(Context context, Intent intent) {
        // Null intents and any other actions leave the state unchanged.
        if (intent != null) {
            if ("android.intent.action.SCREEN_OFF".equals(getActionSafely(intent))) {
                this.outer.setScreenOff(true);
            } else if ("android.intent.action.USER_PRESENT".equals(getActionSafely(intent))) {
                this.outer.setScreenOff(false);
            } else if ("android.intent.action.SCREEN_ON".equals(getActionSafely(intent))) {
                // A screen behind the lock screen does not count as on
                KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                // If the keyguard service is unavailable or the device is still locked, nothing
                // changes, and a later USER_PRESENT broadcast marks the screen on instead.
                if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                    this.outer.setScreenOff(false);
                }
            }
        }
    }
}
