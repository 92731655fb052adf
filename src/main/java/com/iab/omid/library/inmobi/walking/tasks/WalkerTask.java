/*
 * Base class for background tasks that report to a single optional listener when they finish.
 * Subclasses reach shared JSON state through the DataSource and supply the background work. Its
 * result must be a String or null, because onPostExecute casts it before calling deliver on the
 * main thread.
 */
package com.iab.omid.library.inmobi.walking.tasks;

import android.os.AsyncTask;

import com.safedk.android.internal.partials.OpenMeasurementThreadBridge;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class WalkerTask extends AsyncTask {
    protected final DataSource dataSource;
    private OnFinishedListener listener;

    public interface DataSource {
        JSONObject getData();

        void setData(JSONObject jSONObject);
    }

    public interface OnFinishedListener {
        void onTaskFinished(WalkerTask walkerTask);
    }

    public WalkerTask(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setListener(OnFinishedListener onFinishedListener) {
        this.listener = onFinishedListener;
    }

    /**
     * Does nothing when no listener has been set. The listener receives the task itself.
     */
    protected void deliver(String str) {
        OnFinishedListener onFinishedListener = this.listener;
        if (onFinishedListener != null) {
            onFinishedListener.onTaskFinished(this);
        }
    }

    public void executeOn(ThreadPoolExecutor threadPoolExecutor) {
        // Hands this task and the caller's executor to OpenMeasurementThreadBridge to start it.
        OpenMeasurementThreadBridge.asyncTaskExecuteOnExecutor(this, threadPoolExecutor);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliver((String) result);
    }
}
