package com.mintegral.msdk.mtgdownload;

import android.content.Context;
import android.content.Intent;
import android.os.Messenger;

import java.io.Serializable;

/**
 * Starts APK downloads in DownloadService. The messenger, if any, is told the progress (what 3,
 * arg1 the percentage) and the end (what 5, arg1 1 done with the file's path in "filename", 0
 * failed).
 */
public final class DownloadManager {
    private final Context context;

    public DownloadManager(Context context) {
        // The application context, so that no activity is held by a manager that outlives it.
        this.context = context.getApplicationContext();
    }

    public void start(DownloadRequest request, Messenger messenger) {
        context.startService(new Intent(context, DownloadService.class).putExtra("request", request)
                .putExtra("messenger", messenger));
    }

    /**
     * It overrides neither equals nor hashCode. The service's client map therefore matches a
     * request only by identity, that is, the very object read from the start intent.
     */
    public static final class DownloadRequest implements Serializable {
        public final String url;
        public final String title;
        /** "apk", or "delta_update" for a patch. */
        public String type = "apk";
        public String fileName;
        public String md5;
        public boolean wifiOnly;
        public boolean silent;
        public boolean pauseOnError;

        public DownloadRequest(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }
}
