/*
 * Singleton that tracks whether the screen is interactive and pushes that state to registered ad
 * sessions. After a(Context) stores the application context, b() registers a receiver for
 * screen-off, screen-on and user-present broadcasts, marks tracking started and pushes the current
 * state. Broadcasts feed a(boolean), which on a change pushes the new state to every session and
 * tells listener f. c() unregisters and resets. Calling b() before a(Context) leaves b_3 null, and
 * registerReceiver then throws. When the library is disabled, a() returns null.
 */
package com.iab.omid.library.oath.b;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class b {
    private static b a_4;
    private Context b_3;
    private a f;
    private BroadcastReceiver c;
    /**
     * True while the screen counts as off. d() reports its negation.
     */
    private boolean e;
    /**
     * True between b() and c(). A change seen while false is stored but not pushed.
     */
    private boolean d;

    // The singleton is only created when the SDK is enabled.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/oath/b/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/oath/b/b;-><clinit>()V");
            safedkStaticInit();
            instance.stopMeasure("Lcom/iab/omid/library/oath/b/b;-><clinit>()V");
        }
    }

    public interface a {
        void a(boolean interactive);
    }

    private void a(boolean screenOff) {
        // Repeated events with the same meaning are ignored, so each change is reported once. For
        // example, SCREEN_ON followed by USER_PRESENT both map to false.
        if (this.e != screenOff) {
            this.e = screenOff;
            if (this.d) {
                g();
                a screenStateListener = this.f;
                if (screenStateListener != null) {
                    // The listener gets the interactive value, the negation of the argument.
                    // SCREEN_OFF calls a(true), and the listener receives false.
                    screenStateListener.a(d());
                }
            }
        }
    }

    private void e() {
        this.c = new BroadcastReceiver() {
            // Construction is logged and measured by SafeDK.
            {
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/oath/b/b$1;-><init>(Lcom/iab/omid/library/oath/b/b;)V");
                StartTimeStats instance = StartTimeStats.getInstance();
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/oath/b/b$1;-><init>(Lcom/iab/omid/library/oath/b/b;)V");
                DexBridge.startMeasureIfSDKEnabled("com.iab.omid.library|Lcom/iab/omid/library/oath/b/b$1;-><init>(Lcom/iab/omid/library/oath/b/b;)V");
                instance.stopMeasure("Lcom/iab/omid/library/oath/b/b$1;-><init>(Lcom/iab/omid/library/oath/b/b;)V");
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/oath/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                // When the library is disabled, the broadcast is dropped without changing state.
                if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
                    return;
                }
                StartTimeStats instance = StartTimeStats.getInstance();
                instance.startMeasure("com.iab.omid.library",
                        "Lcom/iab/omid/library/oath/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                safedkOnReceive(context, intent);
                instance.stopMeasure("Lcom/iab/omid/library/oath/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            }

            public void safedkOnReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                // SCREEN_OFF always marks the screen off, and USER_PRESENT marks it on. SCREEN_ON
                // marks it on only if the keyguard is not in restricted input mode, so a lit but
                // locked screen stays off until USER_PRESENT. A null KeyguardManager leaves the
                // state unchanged.
                if ("android.intent.action.SCREEN_OFF".equals(safedkIntentGetAction(intent))) {
                    b.this.a(true);
                } else {
                    if ("android.intent.action.USER_PRESENT".equals(safedkIntentGetAction(intent))) {
                        b.this.a(false);
                        return;
                    }
                    if ("android.intent.action.SCREEN_ON".equals(safedkIntentGetAction(intent))) {
                        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                        if (keyguardManager != null && !keyguardManager.inKeyguardRestrictedInputMode()) {
                            b.this.a(false);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        safedkIntentFilterAddAction(intentFilter, "android.intent.action.SCREEN_OFF");
        safedkIntentFilterAddAction(intentFilter, "android.intent.action.SCREEN_ON");
        safedkIntentFilterAddAction(intentFilter, "android.intent.action.USER_PRESENT");
        this.b_3.registerReceiver(this.c, intentFilter);
    }

    private void f() {
        // Does nothing if no context or receiver is set, so c() before b() leaves the receiver
        // untouched. Clearing c lets a later b() register a fresh receiver.
        Context context2 = this.b_3;
        if (context2 != null) {
            BroadcastReceiver broadcastReceiver = this.c;
            if (broadcastReceiver != null) {
                context2.unregisterReceiver(broadcastReceiver);
                this.c = null;
            }
        }
    }

    private b() {
    }

    public static b a() {
        return a_4;
    }

    static void safedkStaticInit() {
        a_4 = new b();
    }

    public static void safedkIntentFilterAddAction(IntentFilter intentFilter, String action) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
        // A null filter is skipped without adding the action.
        if (intentFilter == null) {
            return;
        }
        intentFilter.addAction(action);
    }

    public static String safedkIntentGetAction(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
        if (intent == null) {
            // For a null intent, this returns an object generated by DexBridge instead of calling
            // getAction.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        return intent.getAction();
    }

    private void g() {
        // The loop covers every session in the registry's b() view, not only active ones.
        boolean interactive = !this.e;
        for (com.iab.omid.library.oath.adsession.a adSessionStatePublisher : com.iab.omid.library.oath.b.a.a().b()) {
            adSessionStatePublisher.getAdSessionStatePublisher().a(interactive);
        }
    }

    public void a(Context context2) {
        // Keeping the application context avoids holding a shorter-lived Activity context. A null
        // argument throws here.
        this.b_3 = context2.getApplicationContext();
    }

    public void a(a screenStateListener) {
        this.f = screenStateListener;
    }

    public void b() {
        e();
        this.d = true;
        // The current state goes out at once, so sessions need not wait for the next broadcast.
        g();
    }

    public void c() {
        f();
        this.d = false;
        // e returns to false, which means interactive. The listener is dropped, so it must be set
        // again after the next b().
        this.e = false;
        this.f = null;
    }

    public boolean d() {
        return !this.e;
    }
}
