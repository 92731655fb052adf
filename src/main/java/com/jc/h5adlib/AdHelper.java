/*
 * Builds the H5 ad channel with ELVORIAManage using two anonymous adapters that share the activity
 * passed to initSDK. The SDK adapter reads ids from the init JSON, initialises MagicAPI and sets
 * the shared isSDKWork flag, which the interstitial adapter returns as its isWork. The
 * interstitial adapter keeps the listener given on request, uses MagicAPI's cap check to decide
 * readiness and whether to show, and relays MagicAPI's show, close and error events to that
 * listener.
 */
package com.jc.h5adlib;

import android.app.Activity;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.plugin.ELVORIAApplication;
import com.melravia.H5Listener;
import com.melravia.MagicAPI;

import org.json.JSONObject;

/**
 * Registers the H5 ad channel with ELVORIAManage: an SDK adapter that initialises MagicAPI, and an
 * interstitial adapter that shows ads through it.
 */
public class AdHelper {


    private static final String LOGGER_TAG = AdHelper.class.getSimpleName();

    /**
     * Static, so it is shared by every initSDK call; it becomes true only once MagicAPI.init
     * returns without throwing, and is reset to false when init throws.
     */
    private static boolean isSDKWork = false;

    public static void initSDK(final Activity pActivity, String groupName) {
        // The anonymous adapters below capture pActivity, which is why it is declared final.
        new ELVORIAManage.Builder(pActivity, groupName, JCChannel.CHANNEL_H5AD)
                .addPluginSDKAdapter(new ChannelPluginSDKAdapter() {
                    @Override
                    public String getChannelName() {
                        return JCChannel.CHANNEL_H5AD.getChannelName();
                    }

                    @Override
                    public String getChannelVersion() {
                        return "1.0";
                    }

                    @Override
                    public boolean isWork() {
                        return false;
                    }

                    @Override
                    public void startInitChannelSDK(String pParamsJson, ChannelSDKNotifyInterface pChannelSDKNotifyInterface) {
                        // 调用第三方的初始化方法
                        try {
                            // Expects an object under the key "init"; if it is missing,
                            // optJSONObject yields null and the next line throws, which the catch
                            // turns into a failure callback with code "-1".
                            JSONObject initParams = new JSONObject(pParamsJson).optJSONObject("init");

                            String appId = initParams.optString("gameid");
                            String appKey = initParams.optString("channelid");
                            MagicAPI.init(pActivity, appId, appKey);
                            // Set only after MagicAPI.init returns, so a throwing init leaves the
                            // flag false through the catch.
                            isSDKWork = true;
                            // A null callback skips the log and the notification, but the flag is
                            // still set.
                            if (pChannelSDKNotifyInterface != null) {
                                CommonLogUtil.d(LOGGER_TAG, "h5ad sdk init success");
                                pChannelSDKNotifyInterface.sendChannelSDKInitSuccessCallback(this);
                            }
                        } catch (Exception pE) {
                            isSDKWork = false;
                            if (pChannelSDKNotifyInterface != null) {
                                CommonLogUtil.e(LOGGER_TAG, "h5ad sdk init failure");
                                // Failures always use the code "-1" with the exception message,
                                // which may be null.
                                pChannelSDKNotifyInterface.sendChannelSDKInitFailureCallback("-1", pE.getMessage());
                            }
                        }
                    }

                    @Override
                    public void channelExitGame() {

                    }
                })
                .addPluginInterAdapter(new ChannelPluginInterAdapter() {
                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }

                    // Set by requestInterAd and read by isInterAdReady, showInterAd and the
                    // H5Listener, so requestInterAd with a non-null listener has to come first.
                    ChannelInterNotifyAdListener _channelInterNotifyAdListener;
                    ChannelPluginInterAdapter _channelPluginInterAdapter;

                    @Override
                    public void requestInterAd(String pParamsJson, ChannelInterNotifyAdListener pChannelInterNotifyAdListener) {
                        // No ad is loaded here: with a non-null listener the request is reported
                        // as successful at once; with null, nothing is stored or sent.
                        if (pChannelInterNotifyAdListener != null) {
                            _channelInterNotifyAdListener = pChannelInterNotifyAdListener;
                            pChannelInterNotifyAdListener.sendChannelRequestSuccess(this);
                            CommonLogUtil.d(LOGGER_TAG, "h5ad sdk request success");
                        }
                    }

                    @Override
                    public boolean isInterAdReady() {
                        //窗口失效,则获取当前显示的窗口
                        Activity activity = pActivity;
                        // Falls back to the application's current activity when the one from
                        // initSDK is null or finishing.
                        if (activity == null || activity.isFinishing()) {
                            activity = ELVORIAApplication.getInstance().getCurrentActivity();
                        }
                        // When the cap is reached, a request failure with code "-1" is reported
                        // and the method returns false; otherwise it returns true and sends
                        // nothing.
                        if (MagicAPI.isCapOver(activity)) {
                            CommonLogUtil.e(LOGGER_TAG, "h5ad sdk overcap!!!");
                            _channelInterNotifyAdListener.sendChannelRequestFailure(this, "-1", "overcap!!");
                        }
                        return !MagicAPI.isCapOver(activity);
                    }

                    @Override
                    public void showInterAd() {
                        //窗口失效,则获取当前显示的窗口
                        Activity activity = pActivity;
                        if (activity == null || activity.isFinishing()) {
                            activity = ELVORIAApplication.getInstance().getCurrentActivity();
                        }
                        // Inside the anonymous H5Listener, this would refer to the listener, so
                        // the adapter is stored here for its callbacks to pass on.
                        _channelPluginInterAdapter = this;

                        // The cap is checked again here, so calling showInterAd without
                        // isInterAdReady still reports a show failure when over cap.
                        if (!MagicAPI.isCapOver(activity)) {
                            MagicAPI.show(activity, new H5Listener() {
                                @Override
                                public void onShowed(String adid) {
                                    CommonLogUtil.d(LOGGER_TAG, "h5ad sdk show inter success---" + adid);
                                    _channelInterNotifyAdListener.sendChannelShowSuccess(_channelPluginInterAdapter);
                                }

                                @Override
                                public void onClosed(String adid, boolean click) {
                                    CommonLogUtil.d(LOGGER_TAG, "h5ad sdk close inter---" + adid + "---" + click);
                                    _channelInterNotifyAdListener.sendChannelClosed(_channelPluginInterAdapter,true);
                                }

                                @Override
                                public void onError(String code, int status, String msg) {
                                    CommonLogUtil.d(LOGGER_TAG, "h5ad sdk show inter error---" + code + "---" + status + "---" + msg);
                                    // Code and status are joined into one error code, for example
                                    // code "A" with status 2 gives "A---2", while msg is passed
                                    // through.
                                    _channelInterNotifyAdListener.sendChannelShowFailure(_channelPluginInterAdapter, code + "---" + status, msg);
                                }
                            });
                        } else {
                            CommonLogUtil.d(LOGGER_TAG, "h5ad sdk show inter ad ready---failure");
                            // Uses the same "-1" code and message as the over-cap request failure
                            // in isInterAdReady.
                            _channelInterNotifyAdListener.sendChannelShowFailure(this, "-1", "overcap!!");
                        }
                    }
                })
                .builder();
    }
}
