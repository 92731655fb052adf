/*
 * Reports each Thread, AsyncTask or Executor launch made for "com.verizon.ads" through
 * ThreadBridge.sendThreadReport, then performs the launch unchanged. The report always comes
 * first, on the calling thread, so it is sent even if the launch then throws. For example, it is
 * sent when Thread.start is called a second time on the same thread.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

/**
 * This class supports Verizon's categorization of opening threads and saving SafeDK events
 * in context of the SDK's threads
 */
public class VerizonAdsThreadBridge {

    public static void threadStart(Thread target) {
        String message = "VerizonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/VerizonAdsThreadBridge;->threadStart(Ljava/lang/Thread;)V";
        Logger.d(message);
        ThreadBridge.sendThreadReport("com.verizon.ads");
        target.start();
    }

    /**
     * AsyncTask.execute returns the task itself, so the result is target under a raw-to-generic
     * cast; the varargs array o becomes the task's params.
     */
    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask target, Object... o) {
        String message = "VerizonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/VerizonAdsThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;";
        Logger.d(message);
        ThreadBridge.sendThreadReport("com.verizon.ads");
        return target.execute(o);
    }

    /**
     * The runnable is handed over as is, so the report marks when the work was submitted, not when
     * or whether it runs.
     */
    public static void executorExecute(Executor target, Runnable runnable) {
        String message = "VerizonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/VerizonAdsThreadBridge;->executorExecute(Ljava/util/concurrent/Executor;Ljava/lang/Runnable;)V";
        Logger.d(message);
        ThreadBridge.sendThreadReport("com.verizon.ads");
        target.execute(runnable);
    }
}
