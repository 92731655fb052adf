/*
 * Sends a thread report for the package prefix before starting each thread or submitting each
 * runnable; the call itself runs unchanged afterwards.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class BribeTraThreadBridge {
    public static void threadStart(Thread targetInstance) {
        Logger.d("BribeTraThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BribeTraThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.bribetra");
        targetInstance.start();
    }
    /**
     * The report is sent before execute, so it is recorded even if the executor rejects the
     * runnable.
     */
    public static void executorExecute(Executor targetInstance, Runnable runnable) {
        Logger.d("BribeTraThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/BribeTraThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V");
        ThreadBridge.sendThreadReport("com.bribetra");
        targetInstance.execute(runnable);
    }
}
