// Stand-in for Tencent MTA's statistics service (MTA is not served by Maven Central); each call
// is logged. Starting without an app key fails as MTA does.
package com.tencent.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    public static boolean startStatService(Context context, String appKey, String version) throws MtaSDkException {
        if (TextUtils.isEmpty(appKey)) {
            throw new MtaSDkException("appkey is empty");
        }
        Log.i(TAG, "start key[" + appKey + "] channel[" + StatConfig.sChannel + "] version[" + version + "]");
        return true;
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        Log.i(TAG, "event " + eventId + " " + properties);
    }
}
