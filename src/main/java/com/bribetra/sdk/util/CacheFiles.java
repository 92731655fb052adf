package com.bribetra.sdk.util;

import android.content.Context;

import com.bribetra.sdk.model.ad.creative.AdModel;

import java.io.File;
import java.io.IOException;

/**
 * Files of the SDK's cache.
 */
public final class CacheFiles {

    private CacheFiles() {
    }

    /**
     * Each call gives a new, uniquely named file in the cache directory; the caller deletes it.
     */
    public static File createTempFile(Context context) throws IOException {
        return File.createTempFile("bribetra", ".tmp", context.getCacheDir());
    }

    /**
     * Name of the creative's media in the app's files (Context.getFileStreamPath).
     */
    public static String getFileName(AdModel model) {
        // The same URL always gives the same name. Every Java platform has SHA-1, so this is
        // "bribetra_" followed by 40 hex digits.
        return "bribetra_" + HashHelper.hash("SHA-1", model.getUrl());
    }
}
