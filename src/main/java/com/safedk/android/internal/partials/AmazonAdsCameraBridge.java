/*
 * Replaces an activity launch with a checked one. Non-camera intents always start, while camera
 * intents start only if camera access is enabled for the given package prefix; otherwise the
 * launch is silently skipped.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class AmazonAdsCameraBridge {
    public static void activityStartActivity(Context targetInstance, Intent intent) {
        Logger.d("AmazonAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/AmazonAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (CameraBridge.isCameraEnabled("com.amazon.device.ads") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivity(intent);
        }

    }
}
