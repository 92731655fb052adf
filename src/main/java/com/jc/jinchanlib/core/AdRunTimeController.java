package com.jc.jinchanlib.core;

import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.jinchanlib.ErrorCode;
import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.common.CommonLogUtil;

import java.util.Map;

/**
 * The ads' run-time state: what is inited, loaded or showing, and when an interstitial or a video
 * was last shown. When every tier of a ladder has failed, the game listener gets one failure.
 */
public class AdRunTimeController {
    private static final String LOGTAG = "jcExtlog>";
    private static final AdRunTimeController sInstance = new AdRunTimeController();

    public volatile boolean isSdkInited;
    public volatile boolean isBannerShowing;
    public volatile boolean isInterLoaded;
    public volatile boolean isInterShowing;
    public volatile boolean isVideoLoaded;
    public volatile boolean isVideoShowing;
    public volatile long lastInterShowTime;
    public volatile long lastVideoShowTime;

    public static AdRunTimeController getInstance() {
        return sInstance;
    }

    public void sdkInitSuccess() {
        isSdkInited = true;
    }

    public void sdkInitShowFailure(String code, String msg) {
        CommonLogUtil.e(LOGTAG, "[runtime] init failure [" + code + "][" + msg + "]");
    }

    public void bannerShowSuccess() {
        isBannerShowing = true;
    }

    public void bannerShowFailure(String code, String msg) {
        isBannerShowing = false;
    }

    public void allBannerShowFailure(Map<?, ?> adapters) {
        isBannerShowing = false;
        JCError error = noAd(adapters, "banner");
        ChannelSDKListener listener = ELVORIAManage.channelSDKListener;
        if (listener != null) {
            listener.onChannelShowBannerFailure(error.code, error.msg);
        }
    }

    public void interRequestSuccess() {
        isInterLoaded = true;
    }

    public void interRequestFailure(String code, String msg) {
        isInterLoaded = false;
    }

    public void allInterRequestFailure(Map<?, ?> adapters) {
        isInterLoaded = false;
        JCError error = noAd(adapters, "inter");
        ChannelSDKListener listener = ELVORIAManage.channelSDKListener;
        if (listener != null) {
            listener.onChannelRequestInterFailure(error.code, error.msg);
        }
    }

    public void interShowStart() {
        isInterShowing = true;
        isInterLoaded = false;
        lastInterShowTime = System.currentTimeMillis();
    }

    public void interShowFailure(String code, String msg) {
        isInterShowing = false;
    }

    public void interShowSuccessAndClosed() {
        isInterShowing = false;
    }

    public void videoRequestSuccess() {
        isVideoLoaded = true;
    }

    public void videoRequestFailure(String code, String msg) {
        isVideoLoaded = false;
    }

    public void allVideoRequestFailure(Map<?, ?> adapters) {
        isVideoLoaded = false;
        JCError error = noAd(adapters, "video");
        ChannelSDKListener listener = ELVORIAManage.channelSDKListener;
        if (listener != null) {
            listener.onChannelRequestVideoFailure(error.code, error.msg);
        }
    }

    public void videoShowStart() {
        isVideoShowing = true;
        isVideoLoaded = false;
        lastVideoShowTime = System.currentTimeMillis();
    }

    public void videoShowFailure(String code, String msg) {
        isVideoShowing = false;
    }

    public void videoChannelRewarded(boolean rewarded) {
        CommonLogUtil.i(LOGTAG, "[runtime] rewarded " + rewarded);
    }

    public void videoShowSuccessAndClosed() {
        isVideoShowing = false;
    }

    /**
     * "no suitable adapters" when the group has none of this kind, else "no ad to show".
     */
    private JCError noAd(Map<?, ?> adapters, String type) {
        String code = adapters == null || adapters.isEmpty() ? ErrorCode.noAdapterError : ErrorCode.noADError;
        JCError error = ErrorCode.getErrorCode(code, "", "");
        CommonLogUtil.e(LOGTAG, "[runtime] all " + type + " tiers failed " + error);
        return error;
    }
}
