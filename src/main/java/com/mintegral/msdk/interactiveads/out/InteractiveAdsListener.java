package com.mintegral.msdk.interactiveads.out;

/**
 * The publisher's listener for interactive ads; every call comes on the main thread.
 */
public interface InteractiveAdsListener {
    /**
     * Every publisher's implementation matches these names, so they stay exactly as spelled.
     */
    void onInteractivelLoadSuccess(int restype);

    void onInterActiveMaterialLoadSuccess();

    void onInteractiveLoadFail(String errorMsg);

    void onInteractiveShowSuccess();

    void onInteractiveShowFail(String errorMsg);

    void onInteractiveClosed();

    void onInteractiveAdClick();

    void onInteractivePlayingComplete(boolean isComplete);
}
