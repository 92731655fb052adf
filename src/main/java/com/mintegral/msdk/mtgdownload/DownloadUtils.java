package com.mintegral.msdk.mtgdownload;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class DownloadUtils {
    private static final String CHANNEL = "mintegral_download";

    /**
     * A download's request and its saved progress: bytes done, bytes in all, tries so far.
     */
    static final class DownloadState {
        final DownloadManager.DownloadRequest request;
        final long[] progressInfo = new long[3];
        int percentage;

        DownloadState(DownloadManager.DownloadRequest request) {
            this.request = request;
        }
    }

    /**
     * Ends a download: its notification, saved state and client go.
     */
    void cancelDownload(Context context, int downloadId) {
        // The download id doubles as the notification id.
        if (DownloadHelper.notificationManager != null) {
            DownloadHelper.notificationManager.cancel(downloadId);
        }
        // The state is read before it is removed, because its request is the key for the client
        // entry.
        DownloadState state = DownloadService.downloadStates.get(downloadId);
        DownloadService.downloadStates.remove(downloadId);
        if (state != null) {
            DownloadService.clients.remove(state.request);
        }
    }

    /**
     * Shows the paused download's notification, whose tap sends the intent ("continue:id") back to
     * the service.
     */
    void sendIntent(DownloadService service, Intent intent) {
        String msg = intent.getStringExtra("com.mintegral.msdk.broadcast.download.msg");
        // Takes the text after the first colon: "continue:7" gives 7. A missing message or a
        // non-number throws.
        int downloadId = Integer.parseInt(msg.substring(msg.indexOf(':') + 1));
        // Using the download id as the request code gives each download its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same id. Recent
        // Android versions require a mutability flag, and FLAG_IMMUTABLE fills that role.
        PendingIntent resume = PendingIntent.getService(service, downloadId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(downloadId, buildNotification(service, DownloadStrings.downloadPaused, resume));
    }

    /**
     * The folder under the app's external files, or under its own files when there is no external
     * storage; storage[0] tells which.
     */
    static File getDownloadDir(String name, Context context, boolean[] storage) {
        File base = context.getExternalFilesDir(null);
        // storage[0] is true when the app's internal files folder is used.
        storage[0] = base == null;
        File dir = new File(base == null ? context.getFilesDir() : base, name);
        // The result of mkdirs is not checked. The folder is returned whether or not it now
        // exists.
        dir.mkdirs();
        return dir;
    }

    static boolean isPathAvailable(String path) {
        File dir = new File(path).getParentFile();
        // Checks only the parent folder: it must exist, be writable and have some free space. The
        // file's own size is not weighed.
        return dir != null && dir.isDirectory() && dir.canWrite() && dir.getUsableSpace() > 0;
    }

    static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only when the active network is a connected Wi-Fi network.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // The fallback is a decimal hashCode, not 32 hex digits, so it never equals an MD5
            // result.
            return String.valueOf(text.hashCode());
        }
    }

    static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            // Reads until end of stream, hashing only the bytes each read filled.
            for (int n; (n = in.read(buf)) > 0; ) {
                digest.update(buf, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            // An unreadable file gives "", which never equals a hex digest.
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits, negative bytes included: -1 gives "ff".
            // A 16-byte MD5 gives 32 characters.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static Notification buildNotification(Context context, String text, PendingIntent intent) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists changes at most its name, so every build may call
        // this. Low importance makes no sound.
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(context, CHANNEL).setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(text).setContentIntent(intent).build();
    }
}
