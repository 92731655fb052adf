/*
 * A static entry point for the game that starts the SDK and forwards calls to helper classes. By
 * the numbering in its log lines, onProxyAttachBaseContext runs before init. It loads the asset
 * settings, sets up the SDKContext singleton with the game id and channel, preloads the float view
 * and decides whether this is a first start. init then stores the Activity, builds the SDK through
 * ELVORIAManage, shows the float view and starts the EX module. The ad calls go to ELVORIAManage,
 * pause and resume go to UmengHelper, and onDestroy removes the float view.
 */
package com.jc.jinchanlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jc.exlib.EXHelper;
import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.jinchanlib.control.AssetsCommonHelper;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.view.JCView;

import java.util.Map;

public class ELVORIA {

    /**
     * Set only by init with a non-null Activity, so it stays null until init succeeds.
     */
    public static Activity sActivity;

    public static void onResume() {
        UmengHelper.onResume();
    }

    public static void onPause() {
        UmengHelper.onPause();
    }

    public static void onDestroy() {
        destroyView();
    }

    public static void init(Activity pActivity, final ChannelSDKListener channelSDKListener) {
        // With a null Activity nothing is stored or started, so SDKContext keeps whatever context
        // it had before.
        if (pActivity == null) {
            CommonLogUtil.e("jcExtlog>", "act is null");
            return;
        }

        sActivity = pActivity;

        // The context and Application are stored before startSDK, startView and startEx run, so
        // they are set when those modules start.
        SDKContext.getInstance().setContext(pActivity);
        SDKContext.getInstance().setApplication(pActivity.getApplication());

        // The order is fixed: build the SDK, show the float view, then start the EX module.
        startSDK(pActivity, channelSDKListener);
        startView(pActivity);
        startEx(pActivity);
    }

    public static void showBanner() {
        ELVORIAManage.showBanner();
    }

    public static void requestInterAd() {
        ELVORIAManage.requestInterAd();
    }

    public static boolean isInterAdReady() {
        return ELVORIAManage.isInterAdReady();
    }

    public static void showInterAd() {
        ELVORIAManage.showInterAd();
    }

    public static void requestVideo() {
        ELVORIAManage.requestVideo();
    }

    public static boolean isRewardVideoReady() {
        return ELVORIAManage.isRewardVideoReady();
    }

    public static void showRewardVideo() {
        ELVORIAManage.showRewardVideo();
    }

    @Deprecated
    public static void showSplash() {
    }

    public static void exitGame() {
        ELVORIAManage.exitGame();
    }

    /**
     * The game's callback of the deprecated showRewardVideo(RewardVideoInterface); the latest one.
     */
    private static RewardVideoInterface sRewardVideoInterface;

    @Deprecated
    public static void showRewardVideo(RewardVideoInterface pRewardVideoInterface) {
        // Only the latest callback is kept, and each call replaces the one before. No shown code
        // clears it, so later rewards still reach it.
        sRewardVideoInterface = pRewardVideoInterface;
        ELVORIAManage.showRewardVideo();
    }

    /**
     * Sent when a video rewards: the deprecated callback, if one was given, hears of it.
     */
    public static void sendRewardVideoMessage2Game(){
        // With no deprecated callback given, the reward is not reported here, and the message is
        // always the string "true".
        if (sRewardVideoInterface != null) {
            sRewardVideoInterface.isVideoRewarded("true");
        }
    }

    public interface RewardVideoInterface {
        void isVideoRewarded(String msg);
    }

    /**
     * 允许权限
     */
    public static void requestPermission(Activity activity) {
        ELVORIAManage.requestPermission(activity);
    }

    public static void onProxyAttachBaseContext(Context context) {
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 1------> load assets info ");
        AssetsCommonHelper.initData(context);
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 2------> sdk request app Strategy");
        // The game id and channel come from the assets loaded just above, so initData must run
        // first.
        SDKContext.getInstance().init(context, AssetsCommonHelper.getMGameid(), AssetsCommonHelper.getMChannel());
        initView(context);

        // 是否是第一次启动
        String hasStrategy = SharedPreferencesUtil.getString(context, "mpext", "SPU_APP_ADCONFIG", "");
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] first start------> " + TextUtils.isEmpty(hasStrategy));
        if (TextUtils.isEmpty(hasStrategy)) {
            SDKContext.getInstance().firstStart(true);
            // On a first start the start time is saved in epoch milliseconds, and no channel
            // lifecycle callback is added.
            SharedPreferencesUtil.putLong(context, "mpext", "SPU_SERVICE_START_TIME", System.currentTimeMillis());
        } else {
            SDKContext.getInstance().firstStart(false);
            // Lifecycle callbacks are added only once an ad config has been saved by an earlier
            // run.
            ELVORIAManage.addChannelLifecycleCallback();
        }

        // This runs on both the first-start and the later-start path.
        CommonUtil.closeAndroidPDialog();
    }

    public static void upGameEvent(String eventName, Map<String,String> params){
        UmengHelper.upGameEvent(eventName, params);
    }

    public static void startSDK(Activity pActivity, ChannelSDKListener channelSDKListener) {
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 3------> sdk start tn module");
        ELVORIAManage.buildSDK(pActivity, channelSDKListener);
    }

    /**
     * 初始化EX SDK
     */
    public static void startEx(Activity pActivity){
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 7------> start init ex sdk module ");
        EXHelper.init(pActivity);
    }

    /**
     * 预加载Float View
     */
    public static void initView(Context context){
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 3------> sdk request float Strategy");
        // This only preloads the view; startView shows it later, during init.
        JCView.init(context);
    }

    /**
     * 启动Float View
     */
    public static void startView(Activity pActivity){
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 8------> start init view module ");
        JCView.showFloat(pActivity);
    }

    /**
     * 关闭float view
     */
    public static void destroyView(){
        CommonLogUtil.d("jcExtlog>", "[elvoria][end] ------> destroy view ");
        JCView.destroyFloat();
    }

}
