package com.jc.exlib;

import android.app.Activity;

import com.jc.jinchanlib.common.CommonLogUtil;

/**
 * The EX module's entry: ELVORIA.init hands it the game activity.
 */
public class EXHelper {
    public static void init(Activity activity) {
        // This only logs the activity, and only while the log level is above 0.
        CommonLogUtil.i("jcExtlog>", "[ex] init with " + activity);
    }
}
