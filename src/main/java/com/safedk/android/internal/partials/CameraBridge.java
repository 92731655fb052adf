package com.safedk.android.internal.partials;

import android.content.Intent;
import android.provider.MediaStore;

import com.safedk.android.internal.DexBridge;

/** Camera gating shared by the SDKs' camera bridges: camera launches follow the SDK's toggle. */
public class CameraBridge {

    public static boolean isCameraEnabled(String sdkPackage) {
        return DexBridge.isSDKEnabled(sdkPackage);
    }

    /** Whether the intent opens the camera (picture or video capture). */
    public static boolean isIntentCameraAction(Intent intent) {
        // A null intent or a null action is not a camera action.
        String action = intent == null ? null : intent.getAction();
        // Covers capture intents and plain camera app launches, for both stills and video.
        return MediaStore.ACTION_IMAGE_CAPTURE.equals(action) || MediaStore.ACTION_IMAGE_CAPTURE_SECURE.equals(action)
                || MediaStore.ACTION_VIDEO_CAPTURE.equals(action) || MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)
                || MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(action);
    }
}
