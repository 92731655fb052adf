package com.bribetra.sdk.request;

import android.net.NetworkInfo;

import com.bribetra.sdk.core.executor.ExecutorProvider;
import com.bribetra.sdk.exception.network.HttpClientException;
import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.sdk.util.StreamUtil;
import com.bribetra.sdk.util.device.NetworkHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * A request to the SDK's server, sent off the main thread on the executor of its thread type (a
 * thread of its own for DEDICATED). A failed attempt is retried with back-off until maxAttempts
 * is reached; a 4xx answer is final.
 */
public abstract class RequestMode {

    public enum ThreadType {
        SINGLE,
        FIXED,
        CACHED,
        DEDICATED
    }

    /**
     * A single daemon thread for retries, so a waiting retry does not keep the process alive; it
     * calls start() again, which hands the attempt back to the request's executor.
     */
    private static final ScheduledExecutorService retryTimer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "BribeTra-retry");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Counted at the start of each attempt, so it is 1 during the first one.
     */
    protected int attemptCount = 0;
    /**
     * With the default of 3, attempts 1 and 2 may be retried after a failure; a failure on attempt
     * 3 is reported and ends the request.
     */
    private int maxAttempts = 3;
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    private volatile boolean finished = false;

    /**
     * Picks the executor in start(); subclasses override it for another thread type.
     */
    protected ThreadType getMode() {
        return ThreadType.FIXED;
    }

    /**
     * Sets how many attempts the request gets before it fails.
     */
    protected final void setMode(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

    protected abstract String getType();

    /**
     * Used in log lines; defaults to the type.
     */
    protected String getRequestName() {
        return getType();
    }

    protected abstract void sendRequest() throws Exception;

    protected void reportError(Throwable e) {
        AdLog.error("%s failed", getRequestName(), e);
    }

    /**
     * Called again for every retry, so a DEDICATED request gets a new thread per attempt.
     */
    public final void start() {
        ThreadType mode = getMode();
        if (mode == ThreadType.DEDICATED) {
            new Thread(this::run, "BribeTra-" + getType()).start();
        } else {
            ExecutorProvider.getInstance().getExecutor(mode).execute(this::run);
        }
    }

    /**
     * Only stops attempts that have not begun and retries not yet scheduled; an attempt already
     * sending runs to its end.
     */
    public final void cancel() {
        this.cancelled.set(true);
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    /**
     * Throws when the device has no connection, so the attempt fails and may be retried.
     */
    protected final void ensureCanContinue() throws IOException {
        // A null info also covers a missing ACCESS_NETWORK_STATE permission, since NetworkHelper
        // returns null then.
        NetworkInfo info = NetworkHelper.getActiveNetworkInfo(ContextProvider.getContext());
        if (info == null || !info.isConnected()) {
            throw new IOException("No network connection");
        }
    }

    /**
     * POSTs the JSON body; the answer is read from the returned connection.
     */
    protected final HttpURLConnection openConnection(URL url, JSONObject body) throws IOException {
        // The method is set before output is enabled, so the connection stays a POST.
        HttpURLConnection connection = openConnection(url, "POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        // Writing and closing the body sends it, so the caller can read the response code and body
        // straight away.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    protected final HttpURLConnection openConnection(URL url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod(method);
        // 10 s each to connect and to read; a timeout throws an IOException, which counts as a
        // failed attempt.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    protected final void scheduleRetry() {
        if (isCancelled()) {
            return;
        }
        // Always uses the server-error base: after attempt 1 it waits 1000 ms, after attempt 2 it
        // waits 2000 ms, and never more than 60 s.
        long delay = StreamUtil.computeRetryDelay(this.attemptCount, true);
        retryTimer.schedule(this::start, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Called once the request gave up, after its last attempt.
     */
    protected void finishRequest(boolean success) {
        AdLog.debug("%s %s after %d attempt(s)", getRequestName(), success ? "done" : "failed", this.attemptCount);
        // Set before onGaveUp so listeners that check isFinished() see true.
        this.finished = true;
        onGaveUp();
    }

    /**
     * Tells the request's own listeners that it ended without an answer.
     */
    protected void onGaveUp() {
    }

    public final boolean isFinished() {
        return this.finished;
    }

    /**
     * Runs on the executor thread. Only a thrown exception counts as failure; a normal return ends
     * the request without a retry.
     */
    final void run() {
        if (isCancelled()) {
            return;
        }
        this.attemptCount++;
        try {
            sendRequest();
            AdLog.debug("%s sent", getRequestName());
        } catch (HttpClientException e) {
            reportError(e);
            finishRequest(false);
        } catch (Throwable e) {
            if (this.attemptCount < this.maxAttempts) {
                scheduleRetry();
            } else {
                reportError(e);
                finishRequest(false);
            }
        }
    }
}
