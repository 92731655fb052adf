package com.safedk.android.internal.partials;

import android.os.AsyncTask;

import com.safedk.android.utils.Logger;

import java.util.concurrent.Executor;

/** Open Measurement's async tasks are reported; they run only while the SDK is on. */
public class OpenMeasurementThreadBridge {
    private static final String SDK = "com.iab.omid.library";

    public static AsyncTask<Object, Object, Object> asyncTaskExecuteOnExecutor(AsyncTask targetInstance, Executor executor, Object... objects) {
        Logger.d("OpenMeasurementThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/OpenMeasurementThreadBridge;->asyncTaskExecuteOnExecutor(Landroid/os/AsyncTask;Ljava/util/concurrent/Executor;[Ljava/lang/Object;)Landroid/os/AsyncTask;");
        ThreadBridge.sendThreadReport(SDK);
        // Off, the task comes back unexecuted, still PENDING, so code that chains on the returned
        // task does not break.
        return ThreadBridge.isThreadEnabled(SDK) ? targetInstance.executeOnExecutor(executor, objects) : targetInstance;
    }
}
