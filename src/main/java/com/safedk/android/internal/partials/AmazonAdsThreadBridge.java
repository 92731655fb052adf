/*
 * Wraps AsyncTask execution so that each run first sends a thread report for the given package
 * prefix and then executes the task unchanged.
 */
package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

public class AmazonAdsThreadBridge {
    /**
     * Sends the report before execute, so it is sent even if execute then throws because the task
     * already ran. The raw AsyncTask returned by execute is passed back as the generic type
     * without checks.
     */
    public static AsyncTask<Object, Object, Object> asyncTaskExecute(AsyncTask targetInstance, Object... objects) {
        Logger.d("AmazonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/AmazonAdsThreadBridge;->asyncTaskExecute(Landroid/os/AsyncTask;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.amazon.device.ads");
        return targetInstance.execute(objects);
    }

    /**
     * Same as asyncTaskExecute, except the task runs on the executor the caller supplies.
     */
    public static AsyncTask<Object, Object, Object> asyncTaskExecuteOnExecutor(AsyncTask targetInstance, Executor executor, Object... objects) {
        Logger.d("AmazonAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/AmazonAdsThreadBridge;->asyncTaskExecuteOnExecutor(Landroid/os/AsyncTask;Ljava/util/concurrent/Executor;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport("com.amazon.device.ads");
        return targetInstance.executeOnExecutor(executor, objects);

    }
}
