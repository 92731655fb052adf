package com.torvanix.api;

/**
 * Called once per init, on the main thread; onFail's message is never null.
 */
public interface TorvaNixSDKInitListener {
    void onSuccess();

    void onFail(String errorMsg);
}
