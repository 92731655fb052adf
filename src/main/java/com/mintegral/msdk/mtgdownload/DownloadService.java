package com.mintegral.msdk.mtgdownload;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import com.mintegral.msdk.base.utils.MintegralLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs APK downloads, one ApkDownloadTask each. An intent holds either a new request ("request",
 * with an optional "messenger" to tell) or a message to resume a paused download.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    static final SparseArray<DownloadUtils.DownloadState> downloadStates = new SparseArray<>();
    static final Map<DownloadManager.DownloadRequest, Messenger> clients = Collections.synchronizedMap(new HashMap<>());
    private static int nextId = 1;
    private final DownloadUtils downloadUtils = new DownloadUtils();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String msg = intent.getStringExtra("com.mintegral.msdk.broadcast.download.msg");
        if (msg != null && msg.startsWith("continue:")) {
            int id = Integer.parseInt(msg.substring("continue:".length()));
            DownloadUtils.DownloadState state = downloadStates.get(id);
            if (state != null) {
                new ApkDownloadTask(this, state.request, id, (int) state.progressInfo[2]).start();
            }
            return START_NOT_STICKY;
        }
        DownloadManager.DownloadRequest request = (DownloadManager.DownloadRequest) intent.getSerializableExtra("request");
        if (request == null) {
            return START_NOT_STICKY;
        }
        Messenger messenger = intent.getParcelableExtra("messenger");
        if (messenger != null) {
            clients.put(request, messenger);
        }
        int id;
        synchronized (DownloadService.class) {
            id = nextId++;
        }
        downloadStates.put(id, new DownloadUtils.DownloadState(request));
        new ApkDownloadTask(this, request, id, 0).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Service getService() {
        return this;
    }

    DownloadUtils getDownloadUtils() {
        return downloadUtils;
    }

    void onDownloadStart(int downloadId) {
        MintegralLog.debug(TAG, "start " + downloadId);
    }

    void onDownloadProgress(int downloadId, int percentage) {
        DownloadUtils.DownloadState state = downloadStates.get(downloadId);
        if (state != null) {
            state.percentage = percentage;
        }
    }

    /**
     * Tells the client where the file is, then forgets the download.
     */
    void onDownloadComplete(int downloadId, String path) {
        Message message = Message.obtain(null, 5, 1, downloadId);
        Bundle data = new Bundle();
        data.putString("filename", path);
        message.setData(data);
        endDownload(downloadId, message);
    }

    /**
     * Tells the client that the download failed, then forgets it.
     */
    void onDownloadError(int downloadId) {
        MintegralLog.debug(TAG, "error " + downloadId);
        endDownload(downloadId, Message.obtain(null, 5, 0, downloadId));
    }

    /**
     * Sends the end message to the download's client, if it has one, then forgets the download.
     */
    private void endDownload(int downloadId, Message message) {
        DownloadUtils.DownloadState state = downloadStates.get(downloadId);
        Messenger client = state == null ? null : clients.get(state.request);
        if (client != null) {
            try {
                client.send(message);
            } catch (Exception e) {
                MintegralLog.error(TAG, e.getMessage(), e);
            }
        }
        downloadUtils.cancelDownload(this, downloadId);
    }
}
