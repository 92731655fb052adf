package com.mintegral.msdk.mtgdownload;

import android.app.NotificationManager;

final class DownloadHelper {
    /**
     * It stays null until setNotificationManager is called. While it is null, cancelDownload skips
     * the notification.
     */
    static NotificationManager notificationManager;

    private DownloadHelper() {
    }

    static void setNotificationManager(NotificationManager manager) {
        notificationManager = manager;
    }

    /**
     * "action:downloadId", what DownloadService reads from its intent's message extra.
     */
    static String buildAction(int downloadId, String action) {
        // For example, buildAction(7, "continue") gives "continue:7".
        return action + ":" + downloadId;
    }
}
