package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/** BribeTra's file calls: they run only while the SDK is on; off, they fail as the file call would. */
public class BribeTraFilesBridge {
    private static final String SDK = "com.bribetra";

    public static boolean fileDelete(File target) {
        Logger.d("BribeTraFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BribeTraFilesBridge;->fileDelete(Ljava/io/File;)Z");
        // Off, this returns false without touching the file, as a failed delete would.
        return FilesBridge.isFilesEnabled(SDK) && target.delete();
    }

    public static boolean fileRenameTo(File target, File newPath) {
        Logger.d("BribeTraFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BribeTraFilesBridge;->fileRenameTo(Ljava/io/File;Ljava/io/File;)Z");
        // Off, this returns false and nothing is renamed, as a failed rename would.
        return FilesBridge.isFilesEnabled(SDK) && target.renameTo(newPath);
    }

    public static FileOutputStream fileOutputStreamCtor(String path) throws FileNotFoundException {
        Logger.d("BribeTraFiles|SafeDK: Partial-Files> Lcom/safedk/android/internal/partials/BribeTraFilesBridge;->fileOutputStreamCtor(Ljava/lang/String;)Ljava/io/FileOutputStream;");
        if (!FilesBridge.isFilesEnabled(SDK)) {
            // Thrown before any stream opens, so an SDK that is off never creates or truncates the
            // file.
            throw new FileNotFoundException();
        }
        // The caller gets whatever CreativeInfoManager returns for the SDK, the path and the
        // opened stream.
        return CreativeInfoManager.trackFileOutputStream(SDK, path, new FileOutputStream(path));
    }
}
