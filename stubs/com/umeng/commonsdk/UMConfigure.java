// Stand-in for Umeng's analytics SDK set-up (not served by Maven Central); it logs what it is
// given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    static boolean sLog;

    public static void setLogEnabled(boolean enabled) {
        sLog = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init key[" + appKey + "] channel[" + channel + "] device[" + deviceType + "]");
    }
}
