// Stand-in for Qihoo 360 Matrix SDK's callback holder (a sign-in/game-center SDK, not rebuilt).
package com.qihoo.gamecenter.sdk.protocols;

import android.content.Context;

public class CPCallBackMgr {
    public interface MatrixCallBack {
        void execute(Context context, int functionCode, String functionParams);
    }
}
