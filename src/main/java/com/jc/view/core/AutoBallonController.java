/*
 * Shows the floating balloon at most once per pacing interval: each tick compares the current time
 * with a stored deadline, and on passing it asks FloatController to show the balloon and moves the
 * deadline forward by the strategy's pacing.
 */
package com.jc.view.core;

import android.app.Activity;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.view.impl.JCViewImpl;

public class AutoBallonController {
    /**
     * Starts at zero, so the first tick always passes the deadline check.
     */
    private static long BALLON_SHOWTIME = 0;

    public static void tick(Activity activity) {
        CommonLogUtil.i("jcExtlog-view",  "JCView.Ballon tick");

        if (isBallonTime()) {
            FloatController.showBallon(activity);
            updateNextBallonTime();
        }
    }

    public static void updateNextBallonTime() {
        BALLON_SHOWTIME = System.currentTimeMillis() + JCViewImpl.floatStrategy.getBalonPacing();
    }

    private static boolean isBallonTime() {
        return System.currentTimeMillis() > BALLON_SHOWTIME;
    }
}
