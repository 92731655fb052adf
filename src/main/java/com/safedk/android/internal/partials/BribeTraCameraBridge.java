/*
 * Launches the intent unless it is a camera action and camera access is disabled for the given
 * package prefix, in which case nothing happens and no error is raised.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class BribeTraCameraBridge {
    public static void activityStartActivity(Context targetInstance, Intent intent) {
        Logger.d("BribeTraCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/BribeTraCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        if (CameraBridge.isCameraEnabled("com.bribetra") || !CameraBridge.isIntentCameraAction(intent)) {
            targetInstance.startActivity(intent);
        }

    }
}
