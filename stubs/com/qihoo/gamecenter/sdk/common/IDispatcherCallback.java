// Stand-in for Qihoo 360 Matrix SDK's result callback (a sign-in/game-center SDK, not rebuilt).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String callbackJson);
}
