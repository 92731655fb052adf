package com.android.bhtcore;

import android.content.Context;
import android.util.Log;

import com.lorretec.bhtdynamicloadInterface.IBhtOcReportInterface;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * Loads the report implementation that BHTSDK forwards to: in dynamic mode from the plug-in jar
 * in the app's files directory when one is there, else from the app's own class path.
 */
public class LoadPlugin {
    private static final String TAG = "BHTSDK-LOG";
    static final String PLUGIN_JAR = "bht_plugin.jar";
    static final String IMPL_CLASS = "com.lorretec.bhtdynamicload.BhtOcReportImpl";
    private static IBhtOcReportInterface sInstance;

    /**
     * Swaps the held instance on each call. Any failure, such as an unreadable jar or a missing
     * class, is logged and leaves null, which getInstanceFromJar then returns.
     */
    public static void reload(Context context, boolean dynamicMode) {
        try {
            ClassLoader loader = context.getClassLoader();
            File jar = new File(context.getFilesDir(), PLUGIN_JAR);
            if (dynamicMode && jar.exists()) {
                // The app's loader is the parent, so each class is asked of it before the jar.
                loader = new DexClassLoader(jar.getAbsolutePath(), context.getCodeCacheDir().getAbsolutePath(), null, loader);
            }
            sInstance = (IBhtOcReportInterface) loader.loadClass(IMPL_CLASS).newInstance();
        } catch (Throwable e) {
            Log.e(TAG, "load " + IMPL_CLASS + " failed: " + e);
            sInstance = null;
        }
    }

    public static IBhtOcReportInterface getInstanceFromJar() {
        return sInstance;
    }
}
