/*
 * Tracks whether the device is interactive and pushes that state to every session in the shared
 * session registry. a(Context) must run before b(), which registers a receiver for screen-off,
 * screen-on and user-present broadcasts, marks tracking as started and sends the current state.
 * c() unregisters the receiver and resets to interactive with no listener. Broadcasts flip the
 * paused flag through a(boolean), which, while tracking is started, pushes the new state to the
 * sessions and the listener.
 */
package com.iab.omid.library.adcolony.b;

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
    private BroadcastReceiver c;
    /**
     * True between b() and c(); while false, state changes are recorded but not pushed.
     */
    private boolean d;
    /**
     * Paused flag: true after screen off, false after unlock; d() returns its inverse.
     */
    private boolean e;
    private a f;

    public interface a {
        void a(boolean interactive);
    }

    // The shared instance is only created while the SDK is enabled in SafeDK.
    static {
        Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/adcolony/b/b;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.iab.omid.library")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.iab.omid.library", "Lcom/iab/omid/library/adcolony/b/b;-><clinit>()V");
            safedkStaticInit();
            startTimeStats.stopMeasure("Lcom/iab/omid/library/adcolony/b/b;-><clinit>()V");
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

    public void a(Context context) {
        this.b_3 = context.getApplicationContext();
    }

    public void a(a listener) {
        this.f = listener;
    }

    /**
     * Acts only on a change, so a second screen-off while already paused does nothing. Example:
     * started and interactive, a screen-off sets e to true, g() sends false to each session and
     * the listener receives false.
     */
    private void a(boolean paused) {
        if (this.e != paused) {
            this.e = paused;
            if (d) {
                g();
                if (f != null) {
                    f.a(d());
                }
            }
        }
    }

    /**
     * Sessions receive the current state right away, so they do not wait for the next broadcast.
     */
    public void b() {
        e();
        d = true;
        g();
    }

    /**
     * Clearing e means the next b() starts as interactive even if the screen was off when tracking
     * stopped.
     */
    public void c() {
        f();
        d = false;
        e = false;
        f = null;
    }

    public boolean d() {
        return !e;
    }

    // Pauses when the screen turns off and resumes once the device is unlocked.
    private void e() {
        c = new BroadcastReceiver() {
            {
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/adcolony/b/b$1;-><init>(Lcom/iab/omid/library/adcolony/b/b;)V");
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/adcolony/b/b$1;-><init>(Lcom/iab/omid/library/adcolony/b/b;)V");
                DexBridge.startMeasureIfSDKEnabled("com.iab.omid.library|Lcom/iab/omid/library/adcolony/b/b$1;-><init>(Lcom/iab/omid/library/adcolony/b/b;)V");
                startTimeStats.stopMeasure("Lcom/iab/omid/library/adcolony/b/b$1;-><init>(Lcom/iab/omid/library/adcolony/b/b;)V");
            }

            public String safedkIntentGetAction(Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Intent;->getAction()Ljava/lang/String;");
                if (intent == null) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                return intent.getAction();
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                Logger.d("OpenMeasurement|SafeDK: Execution> Lcom/iab/omid/library/adcolony/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                // With the SDK disabled the broadcast is dropped, so the paused flag does not
                // change.
                if (!DexBridge.isSDKEnabled("com.iab.omid.library")) {
                    return;
                }
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                startTimeStats.startMeasure("com.iab.omid.library",
                        "Lcom/iab/omid/library/adcolony/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
                safedkOnReceive(context, intent);
                startTimeStats.stopMeasure("Lcom/iab/omid/library/adcolony/b/b$1;->onReceive(Landroid/content/Context;Landroid/content/Intent;)V");
            }

            public void safedkOnReceive(Context context, Intent intent) {
                if (intent != null) {
                    String action = safedkIntentGetAction(intent);
                    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                        a(true);
                    } else {
                        // Screen-on alone resumes only when the keyguard is not restricting input;
                        // otherwise resuming waits for USER_PRESENT after unlock. A null
                        // KeyguardManager keeps the state paused.
                        boolean shouldResume = Intent.ACTION_USER_PRESENT.equals(action);

                        if (!shouldResume && Intent.ACTION_SCREEN_ON.equals(action ) ) {
                            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                            shouldResume = km != null && !km.inKeyguardRestrictedInputMode();
                        }

                        if (shouldResume) {
                            a(false);
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        safedkIntentFilterAddAction(filter, Intent.ACTION_SCREEN_OFF);
        safedkIntentFilterAddAction(filter, Intent.ACTION_SCREEN_ON);
        safedkIntentFilterAddAction(filter, Intent.ACTION_USER_PRESENT);
        // b_3 is set only by a(Context); without it this call throws NullPointerException.
        b_3.registerReceiver(c, filter);
    }

    public static void safedkIntentFilterAddAction(IntentFilter filter, String action) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/IntentFilter;->addAction(Ljava/lang/String;)V");
        // A null filter is skipped without adding the action.
        if (filter == null) {
            return;
        }
        filter.addAction(action);
    }

    private void f() {
        // Nulling c makes repeat calls, or a call before b(), do nothing.
        if (b_3 != null && c != null) {
            b_3.unregisterReceiver(c);
            c = null;
        }
    }

    // Pushes the current foreground state to every tracked session.
    private void g() {
        boolean isInteractive = !e;
        // Iterates every session added through a.a().b(), not only the active ones; the collection
        // is a read-only view of the registry's list.
        for (com.iab.omid.library.adcolony.adsession.a session : com.iab.omid.library.adcolony.b.a.a().b()) {
            session.getAdSessionStatePublisher().a(isInteractive);
        }
    }
}
