// Stand-in for Qihoo 360 Matrix SDK's entry (a sign-in/game-center SDK, not rebuilt): init and
// set-up succeed; an invoked screen finishes at once with an empty result.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

public class Matrix {
    private static final String TAG = "QihooMatrix";

    public static void initInApplication(Application application) {
        Log.i(TAG, "initInApplication");
    }

    public static void setActivity(Context context, CPCallBackMgr.MatrixCallBack callBack, boolean isLandScape) {
        Log.i(TAG, "setActivity " + context);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        Log.i(TAG, "invokeActivity " + intent.getExtras());
        callback.onFinished("{}");
    }
}
