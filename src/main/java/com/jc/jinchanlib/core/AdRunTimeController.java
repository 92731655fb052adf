package com.jc.jinchanlib.core;

import android.content.Context;

import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.jinchanlib.ErrorCode;
import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.jinchanlib.control.AppStrategy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The ads' run-time state: what is inited, loaded or showing, and when an interstitial or a video
 * was last shown. When every tier of a ladder has failed, the game listener gets one failure.
 * The strategy's pacing and cap: a show asked for too soon after the last one of its kind, or an
 * interstitial past the day's cap (the strategy's dayExpected), gets the pacing or cap error.
 */
public class AdRunTimeController {
    private static final String LOGTAG = "jcExtlog>";
    private static final AdRunTimeController sInstance = new AdRunTimeController();

    /**
     * These fields are volatile so a write on one thread is seen by reads on other threads.
     */
    public volatile boolean isSdkInited;
    public volatile boolean isBannerShowing;
    public volatile boolean isInterLoaded;
    public volatile boolean isInterShowing;
    public volatile boolean isVideoLoaded;
    public volatile boolean isVideoShowing;
    /**
     * 0 means never shown; paced ignores 0, so the first show of each kind is never held back.
     */
    public volatile long lastInterShowTime;
    public volatile long lastVideoShowTime;
    public volatile long lastBannerShowTime;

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
        lastBannerShowTime = System.currentTimeMillis();
    }

    /**
     * A shown banner is kept for the strategy's banner pacing.
     */
    public boolean canShowBanner(AppStrategy strategy) {
        // Banner pacing applies only while a banner is showing. A null strategy lets every show
        // through.
        if (strategy != null && isBannerShowing && paced(lastBannerShowTime, strategy.bannerRefreshPacing)) {
            JCError error = refuse(ErrorCode.pacingTimeError, "banner");
            ELVORIAManage.channelSDKListener.onChannelShowBannerFailure(error.code, error.msg);
            return false;
        }
        return true;
    }

    public boolean canShowInter(AppStrategy strategy) {
        if (strategy == null) {
            return true;
        }
        JCError error = null;
        if (paced(lastInterShowTime, strategy.interShowPacing)) {
            error = refuse(ErrorCode.pacingTimeError, "inter");
        } else if (SharedPreferencesUtil.getInt(SDKContext.getInstance().getContext(), "mpext", interCapKey(), 0) >= strategy.dayExpected) {
            error = refuse(ErrorCode.outOfCapError, "inter");
        }
        if (error != null) {
            ELVORIAManage.channelSDKListener.onChannelShowInterFailure(error.code, error.msg);
        }
        return error == null;
    }

    public boolean canShowVideo(AppStrategy strategy) {
        if (strategy != null && paced(lastVideoShowTime, strategy.videoShowPacing)) {
            JCError error = refuse(ErrorCode.pacingTimeError, "video");
            ELVORIAManage.channelSDKListener.onChannelShowVideoFailure(error.code, error.msg);
            return false;
        }
        return true;
    }

    private static boolean paced(long lastShowTime, long pacing) {
        // Pacing is in milliseconds. For example, with pacing 30000 and the last show 20 s ago,
        // 20000 < 30000, so the show is refused.
        return lastShowTime != 0 && System.currentTimeMillis() - lastShowTime < pacing;
    }

    /**
     * The day's interstitial count, kept per date in the "mpext" preferences.
     */
    private static String interCapKey() {
        // The key carries the date in the default time zone, so each new local day starts a fresh
        // count at 0.
        return "SPU_INTER_SHOWS_" + new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private JCError refuse(String code, String type) {
        // Only the SDK's own code is set; the platform code and message are empty.
        JCError error = ErrorCode.getErrorCode(code, "", "");
        CommonLogUtil.e(LOGTAG, "[runtime] " + type + " not shown " + error);
        return error;
    }

    public void bannerShowFailure(String code, String msg) {
        isBannerShowing = false;
    }

    public void allBannerShowFailure(Map<?, ?> adapters) {
        isBannerShowing = false;
        JCError error = noAd(adapters, "banner");
        // The listener is read once into a local, so the null check and the call use the same
        // listener.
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
        // This time starts the next pacing window even if the show later fails.
        lastInterShowTime = System.currentTimeMillis();
        Context context = SDKContext.getInstance().getContext();
        // The count goes up when a show starts, not when it closes, so a show that fails
        // afterwards still counts toward the day's cap.
        SharedPreferencesUtil.putInt(context, "mpext", interCapKey(), SharedPreferencesUtil.getInt(context, "mpext", interCapKey(), 0) + 1);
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
        // Video records only the time, with no daily count, so videos are paced but have no cap.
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
        // A null map and an empty map both count as having no adapters of this kind.
        String code = adapters == null || adapters.isEmpty() ? ErrorCode.noAdapterError : ErrorCode.noADError;
        JCError error = ErrorCode.getErrorCode(code, "", "");
        CommonLogUtil.e(LOGTAG, "[runtime] all " + type + " tiers failed " + error);
        return error;
    }
}
