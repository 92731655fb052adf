package com.mintegral.msdk.videocommon.download;

import com.mintegral.msdk.base.controller.SdkController;

import java.io.File;

/**
 * Keeps the folder that ad videos are downloaded to.
 */
public final class VideoDownloadManager {
    private static final VideoDownloadManager INSTANCE = new VideoDownloadManager();
    private File dir;

    public static VideoDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes the video folder in the app's cache, once a context is known.
     */
    public synchronized void prepare() {
        // Does nothing until the SDK has a context, so a later call makes the folder. Once the
        // folder is set it never changes. The method is synchronized so that two threads do not
        // both make it.
        if (dir == null && SdkController.getInstance().getContext() != null) {
            dir = new File(SdkController.getInstance().getContext().getCacheDir(), "mintegral_video");
            dir.mkdirs();
        }
    }
}
