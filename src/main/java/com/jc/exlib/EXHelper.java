package com.jc.exlib;

import android.app.Activity;

import com.jc.jinchanlib.common.CommonLogUtil;

/**
 * The EX module's entry: ELVORIA.init hands it the game activity.
 */
public class EXHelper {
    public static Activity sActivity;

    public static void init(Activity activity) {
        sActivity = activity;
        CommonLogUtil.i("jcExtlog>", "[ex] init with " + activity);
    }
}
