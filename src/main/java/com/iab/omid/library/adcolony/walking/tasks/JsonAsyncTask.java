package com.iab.omid.library.adcolony.walking.tasks;

import android.os.AsyncTask;

import com.safedk.android.internal.partials.OpenMeasurementThreadBridge;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * A base class for async tasks working on a {@link JsonSource}.
 *
 * Notifies a {@link TaskListener} when it has finished.
 */
public abstract class JsonAsyncTask extends AsyncTask {
    protected final JsonSource source;
    private TaskListener listener;

    public interface JsonSource {
        /**
         * Produces a JSON-object.
         * @return the produced JSONObject.
         */

        JSONObject produce();

        /**
         * Consumes a JSONObject.
         * @param jsonObject consumed JSON-object.
         */

        void consume(JSONObject jsonObject);
    }

    public interface TaskListener {
        /**
         * Fired when the JsonAsyncTask is finished.
         */
        void onFinished(JsonAsyncTask task);
    }

    public JsonAsyncTask(JsonSource source) {
        this.source = source;
    }

    /**
     * Replaces any earlier listener; only one listener is ever notified.
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies its listener when the async task has finished.
     * @param result the task's result.
     */
    protected void notifyListener(String result) {
        // With no listener set, finishing is silent. The result string is not passed on; the
        // listener receives the task itself.
        if (listener != null) {
            listener.onFinished(this);
        }
    }

    public void executeOnExecutor(ThreadPoolExecutor threadPoolExecutor) {
        OpenMeasurementThreadBridge.asyncTaskExecuteOnExecutor(this, threadPoolExecutor);
    }

    /**
     * Called on the UI-thread after {@link #doInBackground(Object...)} finishes.
     * @param result the String result of the task.
     */
    @Override
    protected void onPostExecute(Object result) {
        // The cast requires doInBackground to return a String or null; any other type throws
        // ClassCastException here, on the UI thread.
        notifyListener((String) result);
    }
}
