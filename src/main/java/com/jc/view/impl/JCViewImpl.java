/*
 * Shows a floating view once its strategy allows it and ad channels are ready, then drives the ad
 * SDK behind it. showFloat runs on the main thread and retries every ten seconds while no channel
 * can work. Once channels exist, it calls each adapter's initSDK by reflection, builds the ad
 * manager, optionally binds the balloon service and shows the view. The ad methods at the bottom
 * do nothing, or return false, until that manager exists.
 */
package com.jc.view.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.JCChannelAdapterName;
import com.jc.gameAdapter.listeners.AdListener;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.ReflectUtil;
import com.jc.jinchanlib.core.AdAdapterInteface;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.view.FloatContext;
import com.jc.view.control.FloatStrategy;
import com.jc.view.core.AutoBallonController;
import com.jc.view.core.FloatController;
import com.jc.view.manager.FloatManager;
import com.jc.view.serv.BallonService;

import java.util.List;

public class JCViewImpl {

    /**
     * Created lazily on the first successful show and reset to null by destroyFloat, so a later
     * showFloat builds a new one.
     */
    private static FloatManager floatManager;
    /**
     * Set only in initAdSDK; every ad method below checks it for null, and destroyFloat leaves it
     * in place.
     */
    private static AdAdapterInteface adapterManager;
    /**
     * Re-read from FloatContext on every showFloat attempt, so a strategy that appears before a
     * retry is picked up.
     */
    public static FloatStrategy floatStrategy;
    /**
     * Passed both to each adapter's initSDK and to the ad manager.
     */
    private static String floatGroupID;
    /**
     * Blocks a second show; set true once channels exist and cleared again by destroyFloat.
     */
    private static boolean floatIsShowed = false;

    /**
     * Gets callbacks from the channels through the ad manager; all only log, except a closed
     * interstitial, which also opens the quit dialog.
     */
    private static AdListener adListener = new AdListener() {
        @Override
        public void onChannelSDKInitSuccess(JCChannel channel) {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] init [" + channel.getChannelName() + "] sdk success");
        }

        @Override
        public void onChannelSDKInitFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog-view", "[zs ad] init sdk failure---" + pCode + "---" + pErrorMsg);
        }

        @Override
        public void onChannelShowBannerSuccess() {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] show banner success");
        }

        @Override
        public void onChannelShowBannerFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog-view", "[zs ad] show banner failure---" + pCode + "---" + pErrorMsg);
        }

        @Override
        public void onChannelShowInterSuccess() {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] show inter success");
        }

        @Override
        public void onChannelShowInterFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog-view", "[zs ad] show inter failure---" + pCode + "---" + pErrorMsg);
        }

        @Override
        public void onChannelRequestInterSuccess() {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] request inter success");
        }

        @Override
        public void onChannelRequestInterFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog-view", "[zs ad] request inter failure---" + pCode + "---" + pErrorMsg);
        }

        @Override
        public void onChannelInterClosed() {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] close inter");
            FloatController.showQuitDialog(SDKContext.getInstance().getContext());
        }

        @Override
        public void onChannelShowVideoSuccess() {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] show video success");
        }

        @Override
        public void onChannelShowVideoFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog-view", "[zs ad] show video failure---" + pCode + "---" + pErrorMsg);
        }

        @Override
        public void onChannelRequestVideoSuccess() {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] request video success");
        }

        @Override
        public void onChannelRequestVideoFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog-view", "[zs ad] request video failure---" + pCode + "---" + pErrorMsg);
        }

        @Override
        public void onChannelRewarded(boolean reward) {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] reward---" + reward);
        }

        @Override
        public void onChannelVideoClosed() {
            CommonLogUtil.i("jcExtlog-view", "[zs ad] close video");
        }
    };


    /**
     * Must run before showFloat, which reads its strategy from FloatContext.
     */
    public static void init(Context context) {
        FloatContext.getInstance().init(context);
    }

    /**
     * The body is posted to the main thread, so the static fields are read and written there, not
     * in the caller's thread.
     */
    public static synchronized void showFloat(Activity activity) {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (floatIsShowed) {
                    CommonLogUtil.e("jcExtlog-view", "jc float is showed");
                    return;
                }
                floatStrategy = FloatContext.getInstance().getStrategy();
                // A null strategy, or one whose isShow is false, ends the attempt with no retry.
                if (floatStrategy == null || !floatStrategy.isShow()) {
                    return;
                }
                List<JCChannel> jcChannels = SDKContext.getInstance().getAdConfig().getJCChannels();

                // No usable ad channel yet: try again later
                if (jcChannels.size() == 0 || PluginAdapterManager.canWorkSDKNumber <= 0) {
                    // Example: with no channels in the ad config, or canWorkSDKNumber at 0,
                    // nothing is initialised and the whole method runs again ten seconds later,
                    // repeating until both checks pass.
                    floatIsShowed = false;
                    delayToShowFloat(activity);
                    return;
                }
                floatIsShowed = true;
                floatGroupID = floatStrategy.getGroupId();
                String initMethodName = "initSDK";
                // Each channel's adapter class is found by name and its initSDK gets the activity
                // and group id before the ad manager starts requesting ads.
                for (JCChannel _jcChannel : jcChannels) {
                    String adapterName = JCChannelAdapterName.getAdapterNameByChannel(_jcChannel);
                    ReflectUtil.invokeInitMethod(adapterName, initMethodName, activity, floatGroupID);
                }

                // Relies on floatStrategy and floatGroupID being set above.
                initAdSDK();

                startBallonService();

                if (floatManager == null) {
                    floatManager = FloatManager.getInstance(activity);
                }
                floatManager.showFloatingView();
            }
        });

    }

    private static void delayToShowFloat(Activity activity) {
        // Created inside the main-thread runnable, so the retry is posted to the main looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showFloat(activity);
            }
        }, 10 * 1000);
    }

    /**
     * Removes the view and clears the shown flag so showFloat can run its full path again; the ad
     * manager and balloon service stay as they are.
     */
    public static void destroyFloat() {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (floatManager != null) {
                    floatManager.destroy();
                    floatManager = null;
                    floatIsShowed = false;
                }
            }
        });
    }

    private static void initAdSDK() {
        // Replaces any earlier manager; status comes from the strategy before any request is made.
        adapterManager = new PluginAdapterManager(floatGroupID, adListener);
        ((PluginAdapterManager) adapterManager).status = floatStrategy.canBastRequest();
        // Preloads one interstitial and one rewarded video right away.
        requestInterAd();
        requestVideo();
    }

    private static void startBallonService() {
        // Sets the next balloon time first, then binds through the current activity's application
        // with BIND_AUTO_CREATE, which creates BallonService if it is not running.
        if (floatStrategy.isShowBallon()) {
            AutoBallonController.updateNextBallonTime();
            Application application = SDKContext.getInstance().getCurrActivity().getApplication();
            application.bindService(new Intent(SDKContext.getInstance().getCurrActivity(), BallonService.class),
                    BallonService.conn, Context.BIND_AUTO_CREATE);
        }
    }

    public static void showBanner() {
        if (adapterManager != null) {
            adapterManager.tryBanner(0);
        }
    }

    public static void requestInterAd() {
        if (adapterManager != null) {
            adapterManager.tryRequestInter(0);
        }
    }

    public static boolean isInterAdReady() {
        return adapterManager == null ? false : adapterManager.isInterReady();
    }

    public static void showInterAd() {
        if (adapterManager != null) {
            adapterManager.showInter();
        }
    }

    public static void requestVideo() {
        if (adapterManager != null) {
            adapterManager.tryRequestVideo(0);
        }
    }

    public static boolean isRewardVideoReady() {
        return adapterManager == null ? false : adapterManager.isVideoReady();
    }

    public static void showRewardVideo() {
        if (adapterManager != null) {
            adapterManager.showVideo();
        }
    }
}
