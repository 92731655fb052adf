package com.torvanix.core.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's process-wide state: application context, app credentials and the link to the
 * TorvaNix server.
 */
public class SdkContext {
    /**
     * Made eagerly when the class loads, so getInstance never returns null.
     */
    private static final SdkContext instance = new SdkContext();

    private Context context;
    String appId;
    String appKey;
    String channel;
    boolean networkLogDebug;

    public static SdkContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Only the application context is kept, so an Activity passed in is not held. A null context
     * throws here.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAppId() {
        return appId;
    }

    public void setApp(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public boolean isNetworkLogDebug() {
        return networkLogDebug;
    }

    public void setNetworkLogDebug(boolean networkLogDebug) {
        this.networkLogDebug = networkLogDebug;
    }

    /**
     * Builds a new Handler on every call. The runnable always runs later on the main thread, never
     * inline, even when called from that thread.
     */
    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * GETs pathAndQuery from the TorvaNix server and returns the body; any status but 200 is an
     * IOException naming it.
     */
    public String request(String pathAndQuery) throws IOException {
        // The property is read on every call, so changing it redirects the next request.
        // pathAndQuery is appended with no separator added.
        String base = System.getProperty(SdkConstants.SERVER_URL_PROPERTY);
        if (base == null) {
            throw new IOException("no TorvaNix server set (" + SdkConstants.SERVER_URL_PROPERTY + ")");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        // At most 10 s to connect and 30 s for each read, not for the whole body.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("http status " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read() returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including a non-200 status and a read failure.
            connection.disconnect();
        }
    }
}
