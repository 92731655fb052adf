/*
 * Forwards Context.startActivity calls made for "com.verizon.ads" but drops picture-taking ones.
 * Each overload starts the activity when camera use is enabled for that package or when the intent
 * is not a camera action. Otherwise it returns quietly, without throwing.
 */
package com.safedk.android.internal.partials;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

/**
 * This class supports Verizon's categorization of picture taking.
 * by removing external picture taking from apps placements.
 */
public class VerizonAdsCameraBridge {
    public static void activityStartActivity(Context target, Intent intent) {
        String message = "VerizonAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/VerizonAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V";
        Logger.d(message);

        // Because of the short-circuit, isIntentCameraAction runs only when camera use is
        // disabled.
        if (CameraBridge.isCameraEnabled("com.verizon.ads") || !CameraBridge.isIntentCameraAction(intent)) {
            target.startActivity(intent);
        }
    }

    /**
     * Level 16 is where Context.startActivity(Intent, Bundle) was added; the options bundle is
     * passed through unchanged.
     */
    @TargetApi(16)
    public static void activityStartActivity(Context target, Intent intent, Bundle bundle) {
        String message = "VerizonAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/VerizonAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;Landroid/os/Bundle;)V";
        Logger.d(message);
        if (CameraBridge.isCameraEnabled("com.verizon.ads") || !CameraBridge.isIntentCameraAction(intent)) {
            target.startActivity(intent, bundle);
        }
    }
}
