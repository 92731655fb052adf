/*
 * Static bridge between a game and a channel SDK that is reached only through ELVORIATransfer,
 * which calls SDK methods by the string names held in the constants. onProxyAttachBaseContext must
 * run first, because it is the only place that sets isELVORIAReady, and every SDK call is gated on
 * that flag. SDK initialisation needs an activity and a ChannelSDKListenerProxyView handler, so
 * init and setListener share mActivity, handler and isGameFirst2CallInit to send the init call
 * once both are present. Until the SDK is ready, ad and event calls only show a toast. Activity
 * and application lifecycle callbacks are forwarded to the registered adapter lists.
 */
package com.jc.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.jc.plugin.adapter.ChannelPluginActivityAdapter;
import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;
import com.jc.plugin.listeners.ChannelSDKListener;
import com.jc.plugin.listeners.ProxyChannelSDKListener;
import com.jc.plugin.transfer.ELVORIATransfer;
import com.jc.plugin.transfer.proxyview.ChannelSDKListenerProxyView;
import com.jc.plugin.transfer.proxyview.RewardVideoListenerProxyView;
import com.jc.plugin.unityBridge.JCUnityBridge;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Static facade between the game and the channel SDK. Calls go to the SDK by method name through
 * ELVORIATransfer, and activity and application lifecycle events fan out to the registered adapters.
 */
public final class ELVORIAProxy {


    /**
     * Each constant is the exact name of the SDK method that ELVORIATransfer looks up, so renaming
     * one breaks that call at run time rather than at compile time.
     */
    private static final String REQUEST_PERMISSION_METHOD = "requestPermission";
    private static final String INIT_METHOD = "init";

    private static final String SHOW_BANNER_METHOD = "showBanner";
    private static final String REQUEST_INTERAD_METHOD = "requestInterAd";
    private static final String ISINTERADREADY_METHOD = "isInterAdReady";
    private static final String SHOW_INTERAD_METHOD = "showInterAd";

    private static final String REQUEST_VIDEO_METHOD = "requestVideo";
    private static final String ISREWARDVIDEOREADY_METHOD = "isRewardVideoReady";
    private static final String SHOW_REWARDVIDEO_METHOD = "showRewardVideo";
    private static final String SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD = "sendRewardVideoMessage2Game";
    private static final String SHOW_SPLASH_METHOD = "showSplash";
    private static final String EXIT_GAME_METHOD = "exitGame";

    private static final String RESUME_METHOD = "onResume";
    private static final String PAUSE_METHOD = "onPause";
    private static final String DESTROY_METHOD = "onDestroy";
    private static final String ONPROXYATTACHBASECONTEXT_METHOD = "onProxyAttachBaseContext";
    private static final String REPORT_GAMEEVENT_METHOD = "upGameEvent";
    /**
     * Activity shared by init, setListener and tip: the init calls overwrite it, setListener fills
     * it only if it is null, and tip may fill it from UnityPlayer.currentActivity.
     */
    private static Activity mActivity;
    /**
     * Set only in onProxyAttachBaseContext, so it stays false, and every SDK call is skipped, if
     * that hook never runs.
     */
    private static boolean isELVORIAReady = false;
    /**
     * Guards init(Activity) and setListener(ProxyChannelSDKListener) so that once either of them,
     * or the two-argument init, has sent the SDK init call, they do not send it again.
     */
    private static volatile boolean isGameFirst2CallInit = true;

    /**
     * Wraps the game's ProxyChannelSDKListener so it can be passed to ELVORIATransfer under the
     * SDK's listener interface name; it is replaced on each setListener or two-argument init call.
     */
    private static ChannelSDKListenerProxyView handler = null;

    /**
     * Resolves an activity in this order: the argument, then JCUnityBridge, then the application's
     * current activity. It returns with a log if all three are null. When the SDK is ready it
     * always sends init with a new handler, without checking isGameFirst2CallInit, and it clears
     * that flag so the other two paths will not repeat the call.
     */
    public static void init(Activity activity, ProxyChannelSDKListener channelSDKListener) {
        mActivity = activity;
        if (mActivity == null) {
            mActivity = JCUnityBridge.getActivity();
        }
        if (mActivity == null) {
            mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
        }
        if (mActivity == null) {
            Log.e("ELVORIA", "Return activity is null");
            return;
        }
        if (isELVORIAReady) {
            isGameFirst2CallInit = false;
            handler = new ChannelSDKListenerProxyView(channelSDKListener);
            ELVORIATransfer.invokeInitInterfaceMethod(handler, "com.jc.gameAdapter.listeners.ChannelSDKListener", INIT_METHOD, mActivity);
        }
    }
    /**
     * Same activity lookup as the two-argument init. It sends the SDK init call only if
     * setListener has already stored a handler and no init has been sent yet. It does not check
     * isELVORIAReady, so it relies on ELVORIATransfer to handle a missing SDK.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        if (mActivity == null) {
            mActivity = JCUnityBridge.getActivity();
        }
        if (mActivity == null) {
            mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
        }
        if (mActivity == null) {
            Log.e("ELVORIA", "Return activity is null");
            return;
        }
        if (handler != null && isGameFirst2CallInit) {
            isGameFirst2CallInit = false;
            ELVORIATransfer.invokeInitInterfaceMethod(handler, "com.jc.gameAdapter.listeners.ChannelSDKListener", INIT_METHOD, mActivity);
        }
    }
    public static ChannelSDKListener channelSDKListener = null;

    /**
     * Stores the handler before the activity lookup, so even if no activity is found, a later
     * init(Activity) can still use it. It starts SDK init here only when the SDK is ready and init
     * has not yet been sent, which covers the order where init runs before the listener is set.
     */
    public static void setListener(ProxyChannelSDKListener listener) {
        handler = new ChannelSDKListenerProxyView(listener);
        if (mActivity == null) {
            mActivity = JCUnityBridge.getActivity();
        }
        if (mActivity == null) {
            mActivity = ELVORIAApplication.getInstance().getCurrentActivity();
        }
        if (mActivity == null) {
            Log.e("ELVORIA", "Return activity is null");
            return;
        }
        // invoke init
        if (isELVORIAReady && isGameFirst2CallInit) {
            isGameFirst2CallInit = false;
            ELVORIATransfer.invokeInitInterfaceMethod(handler, "com.jc.gameAdapter.listeners.ChannelSDKListener", INIT_METHOD, mActivity);
        }
    }

    /**
     * Stores only the plain ChannelSDKListener; unlike the other overload it builds no handler and
     * triggers no SDK init.
     */
    public static void setListener(ChannelSDKListener listener) {
        channelSDKListener = listener;
    }

    /**
     * The pattern used by the ad methods below: when the SDK is ready, forward by name with no
     * arguments; otherwise show a toast that names the method and do nothing else.
     */
    public static void showBanner() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(SHOW_BANNER_METHOD);
        } else {
            tip("调用[" + SHOW_BANNER_METHOD + "]接口成功");
        }
    }

    public static void requestInterAd() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(REQUEST_INTERAD_METHOD);
        } else {
            tip("调用[" + REQUEST_INTERAD_METHOD + "]接口成功");
        }
    }

    /**
     * Returns false without calling the SDK when it is not ready. Otherwise it unboxes the Object
     * that ELVORIATransfer returns as a Boolean.
     */
    public static boolean isInterAdReady() {

        if (!isELVORIAReady) {
            tip("调用[" + ISINTERADREADY_METHOD + "]接口成功");
            return false;
        }

        boolean isInterAdReady = (Boolean) ELVORIATransfer.invoke(ISINTERADREADY_METHOD);

        return isInterAdReady;
    }

    public static void showInterAd() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(SHOW_INTERAD_METHOD);
        } else {
            tip("调用[" + SHOW_INTERAD_METHOD + "]接口成功");
        }
    }

    public static void requestVideo() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(REQUEST_VIDEO_METHOD);
        } else {
            tip("调用[" + REQUEST_VIDEO_METHOD + "]接口成功");
        }
    }

    /**
     * Same gating as isInterAdReady: false when the SDK is not ready, otherwise the SDK's result
     * unboxed as a Boolean.
     */
    public static boolean isRewardVideoReady() {

        if (!isELVORIAReady) {
            tip("调用[" + ISREWARDVIDEOREADY_METHOD + "]接口成功");
            return false;
        }

        boolean isVideoReady = (Boolean) ELVORIATransfer.invoke(ISREWARDVIDEOREADY_METHOD);

        return isVideoReady;
    }

    public static void showRewardVideo() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(SHOW_REWARDVIDEO_METHOD);
        } else {
            tip("调用[" + SHOW_REWARDVIDEO_METHOD + "]接口成功");
        }
    }

    /**
     * @deprecated 已废弃
     */
    @Deprecated
    public static void showRewardVideo(ProxyRewardVideoInterface pRewardVideoInterface) {
        // Wraps the game callback in a RewardVideoListenerProxyView and passes it to the SDK under
        // the nested interface name, so the reward result reaches
        // ProxyRewardVideoInterface.isVideoRewarded.
        if (isELVORIAReady) {
            RewardVideoListenerProxyView handler = new RewardVideoListenerProxyView(pRewardVideoInterface);
            ELVORIATransfer.invokeInterfaceMethod(handler, "com.jc.jinchanlib.ELVORIA$RewardVideoInterface", SHOW_REWARDVIDEO_METHOD);
        } else {
            tip("调用[" + SHOW_REWARDVIDEO_METHOD + "]接口成功");
        }
    }

    public static void showSplash() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(SHOW_SPLASH_METHOD);
        } else {
            tip("调用[" + SHOW_SPLASH_METHOD + "]接口成功");
        }
    }

    public static void exitGame() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(EXIT_GAME_METHOD);
        } else {
            tip("调用[" + EXIT_GAME_METHOD + "]接口成功");
        }
    }

    /**
     * 激励视频回调成功接口
     */
    private static void sendRewardVideoMessage2Game() {
        // Routed like the public ad calls: forwarded by name when the SDK is ready, otherwise a
        // toast.
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD);
        } else {
            tip("调用[" + SEND_REWARDVIDEOMESSAGE_2_GAME_METHOD + "]接口成功");
        }
    }

    /**
     * 广告sdk 基本权限检查
     */
    public static void requestPermission(Activity activity) {
        if (isELVORIAReady) {
            // The activity is passed through as the SDK method's argument; mActivity is neither
            // read nor updated here.
            ELVORIATransfer.invoke(REQUEST_PERMISSION_METHOD, activity);
        } else {
            tip("调用[" + REQUEST_PERMISSION_METHOD + "]接口成功");
        }
    }

    /**
     * Shows msg as a long toast. If no activity is stored yet, it first tries
     * UnityPlayer.currentActivity and caches it in mActivity for later calls. The Class.forName
     * check turns a game without Unity into a logged ClassNotFoundException instead of a failure
     * when UnityPlayer is touched. If no activity is found nothing is shown, and if the toast
     * throws, msg goes to standard output.
     */
    private static void tip(String msg) {
        if (mActivity == null) {
            try {
                Class.forName("com.unity3d.player.UnityPlayer");
                if (UnityPlayer.currentActivity != null) {
                    mActivity = UnityPlayer.currentActivity;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                Log.e("ELVORIAProxy", "[elvoria] has no com.unity3d.player.UnityPlayer");
            }
        }
        try {
            if (mActivity != null) {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            System.out.println(msg);
        }
    }

    /**
     * Vector makes each add, contains and iteration step synchronized; adapters are kept in the
     * order they were registered and are called in that order.
     */
    private static List<ChannelPluginActivityAdapter> activityAdapters = new Vector<>();

    private static List<ChannelPluginApplicationAdapter> applicationAdapters = new Vector<>();

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    public static void onCreate(Bundle savedInstanceState) {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onCreate(savedInstanceState);
            }
        }
    }

    public static void onSaveInstanceState(Bundle bundle) {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onSaveInstanceState(bundle);
            }
        }
    }

    public static void onStart() {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onStart();
            }
        }
    }

    /**
     * The SDK is paused before the adapters are notified; onResume and onDestroy below use the
     * same order.
     */
    public static void onPause() {

        if (isELVORIAReady) {
            ELVORIATransfer.invoke(PAUSE_METHOD);
        }

        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onPause();
            }
        }
    }

    public static void onResume() {

        if (isELVORIAReady) {
            ELVORIATransfer.invoke(RESUME_METHOD);
        }

        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onResume();
            }
        }
    }

    public static void onNewIntent(Intent intent) {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onNewIntent(intent);
            }
        }
    }

    public static void onStop() {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onStop();
            }
        }
    }

    public static void onDestroy() {
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(DESTROY_METHOD);
        }

        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onDestroy();
            }
        }
    }

    public static void onRestart() {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onRestart();
            }
        }
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onWindowFocusChanged(hasFocus);
            }
        }
    }

    public static void onBackPressed() {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onBackPressed();
            }
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onConfigurationChanged(newConfig);
            }
        }
    }

    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityAdapters != null) {
            for (ChannelPluginActivityAdapter activityAdapter : activityAdapters) {
                activityAdapter.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Application-level hooks forward only to applicationAdapters; of them, only
     * onProxyAttachBaseContext also contacts the SDK.
     */
    public static void onProxyCreate(Application application) {
        if (applicationAdapters != null) {
            for (ChannelPluginApplicationAdapter applicationAdapter : applicationAdapters) {
                applicationAdapter.onProxyCreate(application);
            }
        }
    }

    public static void onProxyAttachBaseContext(Context base) {
        // MultiDex.install runs first so that classes in secondary dex files can be loaded before
        // the readiness check and the forwarded SDK call below.
        MultiDex.install(base);
        // The single place where readiness is decided. Calling this hook again re-evaluates the
        // flag and forwards the base context again.
        isELVORIAReady = ELVORIATransfer.isELVORIAReady();
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(ONPROXYATTACHBASECONTEXT_METHOD, base);
        }

        if (applicationAdapters != null) {
            for (ChannelPluginApplicationAdapter applicationAdapter : applicationAdapters) {
                applicationAdapter.onProxyAttachBaseContext(base);
            }
        }
    }

    public static void onProxyConfigurationChanged(Configuration newConfig) {
        if (applicationAdapters != null) {
            for (ChannelPluginApplicationAdapter applicationAdapter : applicationAdapters) {
                applicationAdapter.onProxyConfigurationChanged(newConfig);
            }
        }
    }

    public static void onProxyTerminate() {
        if (applicationAdapters != null) {
            for (ChannelPluginApplicationAdapter applicationAdapter : applicationAdapters) {
                applicationAdapter.onProxyTerminate();
            }
        }
    }


    /**
     * Ignores null and any adapter already in the list, judged by equals, so registering the same
     * adapter twice does not double its callbacks.
     */
    public static void setActivityCallback(ChannelPluginActivityAdapter channelPluginActivityAdapter) {
        if (!activityAdapters.contains(channelPluginActivityAdapter)) {
            if (channelPluginActivityAdapter != null) {
                activityAdapters.add(channelPluginActivityAdapter);
            }
        }
    }

    /**
     * Same duplicate and null rules as setActivityCallback, applied to the application adapter
     * list.
     */
    public static void setApplicationCallback(ChannelPluginApplicationAdapter channelPluginApplicationAdapter) {
        if (!applicationAdapters.contains(channelPluginApplicationAdapter)) {
            if (channelPluginApplicationAdapter != null) {
                applicationAdapters.add(channelPluginApplicationAdapter);
            }
        }
    }

    /**
     * Callback for the deprecated showRewardVideo overload; the SDK's reward message arrives as
     * msg.
     */
    public interface ProxyRewardVideoInterface {
        void isVideoRewarded(String msg);
    }

    /**
     * 上报用户游戏中的一些维度行为
     *
     * @param eventName 事件名称
     * @param eventData 事件数据
     */
    public static void reportGameEvent(String eventName, Map<String, String> eventData) {
        // Event name and data map are passed to the SDK as two arguments in that order; when the
        // SDK is not ready, only the toast is shown and the event is dropped.
        if (isELVORIAReady) {
            ELVORIATransfer.invoke(REPORT_GAMEEVENT_METHOD, eventName, eventData);
        } else {
            tip("调用[" + REPORT_GAMEEVENT_METHOD + "]接口成功");
        }
    }
}
