package com.jc.jinchanlib.core;

import android.content.Context;

import com.jc.gameAdapter.JCChannel;

/**
 * What ELVORIAManage asks of the adapter manager of one ad group.
 */
public interface AdAdapterInteface {

    void initALLSDK(Context pContext);

    void exitGame();

    void tryBanner(int index);

    boolean isInterReady();

    void showInter();

    void tryRequestInter(int index);

    void tryRequestVideo(int index);

    boolean isVideoReady();

    void showVideo();

    /**
     * This takes a channel, unlike the banner and request calls, which take an index.
     */
    void trySplash(JCChannel key);
}
