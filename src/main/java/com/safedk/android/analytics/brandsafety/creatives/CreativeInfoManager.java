package com.safedk.android.analytics.brandsafety.creatives;

import android.media.MediaPlayer;

import com.safedk.android.analytics.brandsafety.CreativeInfo;
import com.safedk.android.utils.Logger;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects each SDK's creative info from its instrumented file, media and click calls: files the
 * SDK writes or opens for reading and the media it plays are its ad's loaded URLs.
 */
public class CreativeInfoManager {

    private static final String TAG = "CreativeInfoManager";
    private static final Map<String, CreativeInfo> creativeInfos = new ConcurrentHashMap<>();
    private static final Map<FileInputStream, String> streamPaths = new WeakHashMap<>();
    private static final Map<String, String> lastOpenedPaths = new ConcurrentHashMap<>();

    public static CreativeInfo getCreativeInfo(String sdkPackage) {
        return sdkPackage == null ? null : creativeInfos.get(sdkPackage);
    }

    private static CreativeInfo info(String sdkPackage) {
        return creativeInfos.computeIfAbsent(sdkPackage, CreativeInfo::new);
    }

    public static FileOutputStream trackFileOutputStream(String sdkPackage, String path, FileOutputStream stream) {
        info(sdkPackage).addLoadedUrl(path);
        return stream;
    }

    public static void trackFileInputStream(String sdkPackage, FileInputStream stream, String path) {
        info(sdkPackage).addLoadedUrl(path);
        synchronized (streamPaths) {
            streamPaths.put(stream, path);
        }
    }

    /** A descriptor taken from a tracked stream: the file is handed on (to a player), so it is loaded. */
    public static void trackFileDescriptor(String sdkPackage, FileInputStream stream, FileDescriptor descriptor) {
        String path;
        synchronized (streamPaths) {
            path = streamPaths.get(stream);
        }
        if (path != null) {
            info(sdkPackage).addLoadedUrl(path);
            lastOpenedPaths.put(sdkPackage, path);
        }
    }

    /** Playback started: the file the SDK last handed on is what plays. */
    public static void trackMediaPlayer(String sdkPackage, MediaPlayer player) {
        String path = lastOpenedPaths.get(sdkPackage);
        Logger.d(TAG, sdkPackage + " plays " + (path == null ? "an untracked source" : path));
        if (path != null) {
            info(sdkPackage).addLoadedUrl(path);
        }
    }

    public static void onAdClick(String sdkPackage, String url, boolean redirect) {
        info(sdkPackage).setClick(url, redirect);
    }
}
