package com.bribetra.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Files of the SDK's cache.
 */
public final class CacheFiles {

    private CacheFiles() {
    }

    public static File createTempFile(Context context) throws IOException {
        return File.createTempFile("bribetra", ".tmp", context.getCacheDir());
    }
}
