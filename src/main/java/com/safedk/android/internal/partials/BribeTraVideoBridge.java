/*
 * Registers a MediaPlayer for creative tracking just before playback starts.
 */
package com.safedk.android.internal.partials;

import android.media.MediaPlayer;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public class BribeTraVideoBridge {

    public static void MediaPlayerStart(MediaPlayer mp) throws IllegalStateException {
        Logger.d("BribeTraVideo|SafeDK: Partial-Video> Lcom/safedk/android/internal/partials/BribeTraVideoBridge;->MediaPlayerStart(Landroid/media/MediaPlayer;)V");
        // Any exception thrown by tracking is caught and logged, so playback still starts.
        // Exceptions from mp.start itself, such as IllegalStateException, still reach the caller.
        try {
            Logger.d("VideoBridge", "MediaPlayerStart: " + mp);
            CreativeInfoManager.trackMediaPlayer("com.bribetra", mp);
        } catch (Exception e) {
            Logger.d("VideoBridge", "exception in MediaPlayerStart: " + e.getMessage());
        }
        mp.start();
    }
}
