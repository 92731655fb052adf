/*
 * Wires the 360 channel into the shared ad framework by building an ELVORIAManage with one SDK
 * adapter and banner, interstitial and reward-video adapters. initSDK must run first, because it
 * stores the Activity, channel and ad config in static fields that the adapters and doSdkQuit read
 * later. When the framework starts the channel SDK, the adapter initialises Matrix with the
 * application and the activity, then reports success at once. The three ad adapters take no action
 * when asked to load or show, report nothing ready, and give their working state from the shared
 * isSDKWork flag. doSdkQuit opens the SDK's quit screen and ends the process when that screen
 * finishes.
 */
package com.jc.qh360lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.adapter.callback.ELVORIAApplicationPluginAdapter;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

public class QihooAdHelper {
    private static final String LOGGER_TAG = QihooAdHelper.class.getSimpleName();
    /**
     * Set only by initSDK; doSdkQuit uses it as both the launcher and the activity to finish, so
     * calling doSdkQuit before initSDK leaves it null.
     */
    private static Activity mActivity;
    private static JCChannel mJCChannel;
    private static AdConfig mAdConfig;

    /**
     * Builds and registers the channel adapters; the channel is always CHANNEL_360, and mAdConfig
     * is read from SDKContext here and not refreshed later.
     */
    public static void initSDK(final Activity pActivity, String pAppId) {
        mActivity = pActivity;
        mJCChannel = JCChannel.CHANNEL_360;
        mAdConfig = SDKContext.getInstance().getAdConfig();

        //初始化SDK管理器
        new ELVORIAManage.Builder(pActivity, pAppId, mJCChannel)
                //添加渠道初始化SDK实现适配器
                .addPluginSDKAdapter(new ChannelPluginSDKAdapter() {
                    @Override
                    public String getChannelName() {
                        return mJCChannel.getChannelName();
                    }

                    @Override
                    public String getChannelVersion() {
                        return null;
                    }

                    @Override
                    public void startInitChannelSDK(String pParamsJson, final ChannelSDKNotifyInterface pChannelSDKNotifyInterface) {
                        // The Matrix callback only logs the code and message it receives; no init
                        // result depends on it.
                        CPCallBackMgr.MatrixCallBack matrixCallBack = new CPCallBackMgr.MatrixCallBack() {

                            @Override
                            public void execute(Context pContext, int pI, String pS) {
                                CommonLogUtil.i(LOGGER_TAG, pI + "---" + pS);
                            }
                        };

                        // Application-level Matrix init runs before the activity is bound with
                        // setActivity.
                        Matrix.initInApplication(pActivity.getApplication());
                        Matrix.setActivity(pActivity, matrixCallBack, false);

                        // Success is reported straight after the Matrix calls, without waiting for
                        // any Matrix callback, and the adapter passes itself as the initialised
                        // plugin.
                        isSDKWork = false;
                        pChannelSDKNotifyInterface.sendChannelSDKInitSuccessCallback(this);
                    }

                    @Override
                    public void channelExitGame() {
                        // Exiting the game through the framework shows the shared exit dialog
                        // rather than the 360 quit screen in doSdkQuit.
                        SDKUtils.exitDialog(pActivity);
                    }

                    @Override
                    public boolean isWork() {
                        // Unlike the ad adapters, this SDK adapter reports false as a constant
                        // instead of reading isSDKWork.
                        return false;
                    }
                })
                //添加渠道SDK Banner广告适配器
                .addPluginBannerAdapter(new ChannelPluginBannerAdapter() {
                    @Override
                    public void showBanner(String pParamsJson, final ChannelBannerNotifyListener pChannelBannerNotifyListener) {
                    }

                    @Override
                    public boolean isWork() {
                        // All three ad adapters read the same static flag, so they report one
                        // working state together.
                        return isSDKWork;
                    }
                })
                //添加渠道SDK Inter广告适配器
                .addPluginInterAdapter(new ChannelPluginInterAdapter() {
                    @Override
                    public void requestInterAd(String pParamsJson, final ChannelInterNotifyAdListener pChannelInterNotifyAdListener) {
                    }

                    @Override
                    public boolean isInterAdReady() {
                        // Always false, so callers checking readiness never reach showInterAd.
                        return false;
                    }

                    @Override
                    public void showInterAd() {
                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })
                //添加渠道SDK 激励视频广告适配器
                .addPluginRewardVideoAdapter(new ChannelPluginRewardVideoAdapter() {
                    @Override
                    public void requestVideo(String pParamsJson, final ChannelRewardVideoNotifyListener pChannelRewardVideoNotifyListener) {
                    }

                    @Override
                    public boolean isVideoReady() {
                        return false;
                    }

                    @Override
                    public void showVideo() {
                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })
                .builder();
    }

    public static void initActivity() {
    }

    public static void initApplication() {
        // Registers an application callback that overrides nothing, so only the adapter's
        // inherited behaviour applies.
        ELVORIAProxy.setApplicationCallback(new ELVORIAApplicationPluginAdapter() {
        });
    }

    /**
     * 360 sdk 退出界面
     */
    protected void doSdkQuit(final boolean isLandScape) {
        // Options travel to the SDK's ContainerActivity in a Bundle; the orientation flag chooses
        // landscape or portrait for the quit screen.
        Bundle bundle = new Bundle();
        //是否为横屏
        bundle.putBoolean("screen_orientation", isLandScape);
        //自定义退出界面背景图,不设置则显示360的默认背景
        bundle.putString("ui_background_pictrue", "");
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(mActivity, ContainerActivity.class);
        intent.putExtras(bundle);
        // When the SDK reports the screen finished, whatever the callback JSON says, the host
        // activity is finished and the process exits with status 0.
        Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String callbackJson) {
                mActivity.finish();
                System.exit(0);
            }
        });
    }

    /**
     * This class only ever assigns false to this flag.
     */
    private static boolean isSDKWork = false;
}
