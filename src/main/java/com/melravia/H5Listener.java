/*
 * Callbacks for one H5 display, keyed by app key: shown, closed, or failed with a code.
 */
package com.melravia;

public interface H5Listener {
    void onShowed(String appKey);

    void onClosed(String appKey, boolean completed);

    void onError(String appKey, int errorCode, String message);
}
