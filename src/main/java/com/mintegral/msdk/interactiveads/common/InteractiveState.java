/*
 * Process-wide static flags, request key names and an activity map shared by the interactive ad
 * code. The static initializer creates the map, timed by StartTimeStats, only when
 * DexBridge.isSDKEnabled returns true; otherwise activities stays null.
 */
package com.mintegral.msdk.interactiveads.common;

import android.app.Activity;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;

public final class InteractiveState {

    public static String reqKeyA = "KEY_IA_REQ_A";
    public static String reqKeyB = "KEY_IA_REQ_B";

    public static boolean interactiveReady = false;
    public static boolean interactiveLoading = false;
    //是否正在显示
    public static boolean interactiveShown = false;

    /**
     * Null unless the static initializer ran with the check passing, so readers must handle null.
     */
    public static HashMap<String, Activity> activities;

    static {
        Logger.d("Mintegral|SafeDK: Execution> Lcom/mintegral/msdk/interactiveads/b/a;-><clinit>()V");
        if (DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            StartTimeStats instance = StartTimeStats.getInstance();
            instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/interactiveads/b/a;-><clinit>()V");
            initStaticFields();
            instance.stopMeasure("Lcom/mintegral/msdk/interactiveads/b/a;-><clinit>()V");
        }
    }

    /**
     * Calling this again replaces the map and drops any stored activities.
     */
    static void initStaticFields() {
        activities = new HashMap<>();
    }
}
