package com.safedk.android.internal.partials;

import android.app.Notification;
import android.app.NotificationManager;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

/** Mintegral's notifications are posted only while the SDK is on; cancelling always goes through. */
public class MintegralNotificationsBridge {
    public static void notificationManagerNotify(NotificationManager targetInstance, int id, Notification notification) {
        Logger.d("MintegralNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/MintegralNotificationsBridge;->notificationManagerNotify(Landroid/app/NotificationManager;ILandroid/app/Notification;)V");
        // Off, the notification is dropped silently and the SDK gets no error.
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            targetInstance.notify(id, notification);
        }
    }

    public static void notificationManagerCancel(NotificationManager targetInstance, int id) {
        Logger.d("MintegralNotifications|SafeDK: Partial-Notifications> Lcom/safedk/android/internal/partials/MintegralNotificationsBridge;->notificationManagerCancel(Landroid/app/NotificationManager;I)V");
        // Not gated, so notifications posted before the SDK was switched off can still be removed.
        targetInstance.cancel(id);
    }
}
