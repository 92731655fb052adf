package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

/** A camera launch by Mintegral is dropped while the SDK is off; other intents always start. */
public class MintegralCameraBridge {
    public static void activityStartActivity(Context targetInstance, Intent intent) {
        Logger.d("MintegralCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/MintegralCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        // Non-camera intents start even while the SDK is off. A dropped camera intent fails
        // silently, with no exception.
        if (CameraBridge.isCameraEnabled("com.mintegral.msdk") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivity(intent);
        }
    }
}
