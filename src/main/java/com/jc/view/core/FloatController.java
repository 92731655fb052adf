/*
 * Handles the floating assistant's actions: quit, novice guide, reward ads and the balloon.
 * Quitting loads a required ad-view count from the strategy and opens a confirm dialog, where each
 * confirm plays a reward video or an interstitial and lowers the count; reaching zero destroys the
 * float, while cancelling zeroes the count. Opening the balloon or the novice page first stores
 * the shared fallback listener in viewCloseListener. Ad requests are made ahead of time so that
 * later steps find an ad ready.
 */
package com.jc.view.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.jinchanlib.widget.CustomDialog;
import com.jc.view.NoviceActivity;
import com.jc.view.impl.JCViewImpl;
import com.jc.view.manager.FloatManager;
import com.jc.view.widget.BallonView;

/**
 *  provide logic for float view action.
 */
public class FloatController {

    /**
     * quit dialog.
     */
    private static CustomDialog quitDialog;

    /**
     * quit by view num.
     */
    private static int showCount = 0;

    /**
     * interface for ad close action.
     */
    public static ViewCloseListener viewCloseListener;

    // controller of once ad close action.
    private static ViewCloseListener listener = new ViewCloseListener() {

        // Prefers a ready reward video; otherwise it requests a video for next time and shows an
        // interstitial if one is loaded, or else requests one, so a close with nothing loaded
        // shows no ad.
        @Override
        public void close() {
            if (JCViewImpl.isRewardVideoReady()) {
                JCViewImpl.showRewardVideo();
            } else {
                JCViewImpl.requestVideo();
                if (JCViewImpl.isInterAdReady()) {
                    JCViewImpl.showInterAd();
                } else {
                    JCViewImpl.requestInterAd();
                }
            }
        }
    };

    /**
     * ad close listener.
     */
    public interface ViewCloseListener{

        void close();
    }

    /**
     * quit action.
     * @param context context.
     */
    public static void quit(Context context) {
        CommonLogUtil.i("jcExtlog-view",  "[float][quit] start");

        UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_QUIT, "click float quit");

        // update once quit
        showCount = JCViewImpl.floatStrategy.getShowCountToHide();
        // Preloads both ad types so the dialog's confirm button is likely to have an ad to play.
        JCViewImpl.requestInterAd();
        JCViewImpl.requestVideo();

        // The dialog does not open when the strategy's count is zero or less.
        showQuitDialog(context);
    }

    /**
     * trigger for novice.
     * @param context context.
     */
    public static void novice(Context context) {
        CommonLogUtil.i("jcExtlog-view",  "[float][novice] start");

        String noviceAlert =   "亲爱的玩家，新手引导功能测试中，敬请期待";
        UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_NOVICE, "click float novice");
        // The guide page opens only when novice is enabled and a non-empty URL is set; every other
        // case falls through to the toast.
        if (JCViewImpl.floatStrategy.isNovice()) {
            String url = JCViewImpl.floatStrategy.getNoviceUrl();
            if (!TextUtils.isEmpty(url)) {
                JCViewImpl.requestInterAd();
                JCViewImpl.requestVideo();
                showActivity(context, url);
                return;
            }
        }
        SDKUtils.toast(context, noviceAlert);
    }

    /**
     * trigger for reward ads.
     * @param context context.
     */
    public static void rewardAds(Context context) {
        CommonLogUtil.i("jcExtlog-view",  "[float][reward] start");
        UmengHelper.upJinchanNomalEvent(UmengHelper.EVENT_JC_FLOAT_ADS, "click float ads");
        String adsAlert = "亲爱的玩家，广告激励功能测试中，敬请期待";
        SDKUtils.toast(context, adsAlert);
    }

    /**
     * show balloon.
     * @param context current context.
     */
    public static void showBallon(Activity context) {
        // At least one ad type must be loaded; otherwise both are requested and no balloon is
        // shown.
        if (!JCViewImpl.isInterAdReady() && !JCViewImpl.isRewardVideoReady()) {
            JCViewImpl.requestInterAd();
            JCViewImpl.requestVideo();
            return;
        }
        // Installed before the balloon appears, so code reading viewCloseListener gets the
        // reward-then-interstitial fallback.
        viewCloseListener = listener;
        BallonView ball = new BallonView(context);
        ball.show();
        ball.startFlutterAnimation();

    }

    /**
     * show quit dialog.
     *
     * @param context current context.
     */
    public static void showQuitDialog(final Context context) {

        // The dialog is built and shown on the main thread, as Android UI requires.
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Prevents a second dialog stacking over one already on screen.
                if (quitDialog != null && quitDialog.isShowing()) {
                    return;
                }

                // A cancel or a finished countdown leaves the count at zero, so quit must reload
                // it before the dialog can reopen.
                if (showCount <= 0) {
                    return;
                }
                quitDialog = new CustomDialog(context);
                quitDialog.setTitle("关闭助手")
                        .setMessage(String.format("连续观看 %s 次广告可关闭游戏助手", "" + showCount))
                        .setConfirmButton("确 定",
                                new CustomDialog.OnConfirmClickListener() {

                                    @Override
                                    public void doConfirm() {

                                        // With a count of 3, three successful confirms each play
                                        // an ad and the third brings the count to 0 and destroys
                                        // the float. If no ad is ready, a toast is shown and the
                                        // method returns without decrementing or dismissing.
                                        if (JCViewImpl.isRewardVideoReady()) {
                                            JCViewImpl.showRewardVideo();
                                        } else {

                                            JCViewImpl.requestVideo();
                                            if (!JCViewImpl.isInterAdReady()) {
                                                JCViewImpl.requestInterAd();
                                                SDKUtils.toast(context,"Ad is not ready");
                                                return;
                                            }
                                            JCViewImpl.showInterAd();
                                        }
                                        showCount--;

                                        if (showCount <= 0) {
                                            FloatManager.getInstance(context).destroy();
                                        }
                                        // Clearing the field after dismissal lets the next call
                                        // build a new dialog instead of hitting the
                                        // already-showing check.
                                        quitDialog.dismiss();
                                        quitDialog = null;
                                    }
                                }).setCancelButton("取 消", new CustomDialog.OnCancelClickListener() {
                            @Override
                            public void doCancel() {
                                // Zeroing the count stops the dialog from reopening until quit
                                // reloads the count.
                                showCount = 0;
                            }
                        }).show();
            }
        });

    }

    /**
     * 启动novice activity
     */
    private static void showActivity(Context context, String url) {

        // Any failure to start the activity is caught and only printed, so the tap has no further
        // effect.
        try {
            if (!TextUtils.isEmpty(url)) {
                viewCloseListener = listener;
                Intent intent = new Intent(context, NoviceActivity.class);
                intent.putExtra("novice_url",url);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 加入栈顶
                // NEW_TASK allows starting from a Context that is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
