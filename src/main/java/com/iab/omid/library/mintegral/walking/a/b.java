/*
 * Base AsyncTask for work on a JSON payload held in d, whose interface hands out a JSONObject
 * through b() and takes one back through a(JSONObject). When the task finishes, it notifies the
 * listener set with a(a), and a(ThreadPoolExecutor) starts it on a caller-supplied executor.
 */
package com.iab.omid.library.mintegral.walking.a;

import android.os.AsyncTask;

import com.safedk.android.internal.partials.OpenMeasurementThreadBridge;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public abstract class b extends AsyncTask {
    protected final b_2 d;
    private a a_4;

    public interface b_2 {
        JSONObject b();

        void a(JSONObject json);
    }

    public interface a {
        void a(b task);
    }

    public b(b_2 jsonPayload) {
        this.d = jsonPayload;
    }

    public void a(a taskListener) {
        this.a_4 = taskListener;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is cast to String, so a subclass's doInBackground must return a String or
        // null, or this throws ClassCastException.
        a((String) result);
    }

    protected void a(String str) {
        a taskListener = this.a_4;
        // With no listener set, completion goes unreported.
        if (taskListener != null) {
            taskListener.a(this);
        }
    }

    public void a(ThreadPoolExecutor threadPoolExecutor) {
        // Execution goes through the bridge helper with the given pool.
        OpenMeasurementThreadBridge.asyncTaskExecuteOnExecutor(this, threadPoolExecutor);
    }
}
