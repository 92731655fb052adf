package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

/** Mintegral's thread use is reported; the work is handed off only while the SDK is on. */
public class MintegralThreadBridge {
    private static final String SDK = "com.mintegral.msdk";

    public static void threadStart(Thread targetInstance) {
        Logger.d("MintegralThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/MintegralThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        // Reported before the toggle check, so dropped hand-offs are counted too.
        ThreadBridge.sendThreadReport(SDK);
        if (ThreadBridge.isThreadEnabled(SDK)) {
            // Off, the thread is never started and no exception reaches the SDK.
            targetInstance.start();
        }
    }

    public static void executorExecute(Executor targetInstance, Runnable runnable) {
        Logger.d("MintegralThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/MintegralThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport(SDK);
        if (ThreadBridge.isThreadEnabled(SDK)) {
            // Off, the runnable is dropped and never runs.
            targetInstance.execute(runnable);
        }
    }
}
