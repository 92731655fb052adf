/*
 * Wraps ELVORIAProxy in static calls for interstitials, banners, reward videos and exiting. Each
 * public show or exit call runs its work at once on the main thread. From any other thread it
 * posts the work through runOnUiThread on the activity from SDKUtils.getActivity(). With no
 * activity it runs the work on the calling thread, except showInter, which only requests an ad.
 * Reward results flow from the listener that initSDK builds to the JCWrapperAction that showVideo
 * stores in a static field. Exceptions thrown while the work is dispatched on the calling thread
 * are printed and not rethrown.
 */
package com.mp.jc;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.jc.jinchanlib.common.SDKUtils;
import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.listeners.ChannelSDKListener;

/**
 * Static facade over ELVORIAProxy that tries to run show calls on the UI thread and reports reward
 * results through a JCWrapperAction.
 */
public class JCWrapper {
    private static final String TAG = JCWrapper.class.getSimpleName();
    /**
     * initSDK checks whether this is null to decide whether to build and register the listener.
     */
    private static ChannelSDKListener sELVORIAListener;
    /**
     * showVideo overwrites this on every call, and the listener reads it in onChannelRewarded and
     * onChannelVideoClosed. It is static, so the most recent reward-video caller receives all
     * later reward callbacks.
     */
    private static JCWrapperAction mJCWrapperAction;

    /**
     * Safe to call repeatedly: the listener is built and registered with ELVORIAProxy only on the
     * first call.
     */
    public static void initSDK() {
        Log.i(TAG, "initSDK: ");
        if (sELVORIAListener == null) {
            sELVORIAListener = new ChannelSDKListener() {
                // This tracks whether the current video granted a reward. It is cleared when a
                // video starts showing, set by onChannelRewarded, and read when the video closes.
                boolean canReward = false;

                @Override
                public void onChannelSDKInitSuccess() {
                    Log.i(TAG, "onChannelSDKInitSuccess: ");
                }

                @Override
                public void onChannelSDKInitFailure(String s, String s1) {
                    Log.e(TAG, "onChannelSDKInitFailure: s:" + s + "  s1: " + s1);
                }

                @Override
                public void onChannelShowBannerSuccess() {
                    Log.i(TAG, "onChannelShowBannerSuccess: ");
                }

                @Override
                public void onChannelShowBannerFailure(String s, String s1) {
                    Log.e(TAG, "onChannelShowBannerFailure: s:" + s + "  s1: " + s1);
                }

                @Override
                public void onChannelShowInterSuccess() {
                    Log.i(TAG, "onChannelShowInterSuccess: ");
                }

                @Override
                public void onChannelShowInterFailure(String s, String s1) {
                    Log.e(TAG, "onChannelShowInterFailure: s:" + s + "  s1: " + s1);
                }

                @Override
                public void onChannelRequestInterSuccess() {
                    Log.i(TAG, "onChannelRequestInterSuccess: ");
                }

                @Override
                public void onChannelRequestInterFailure(String s, String s1) {
                    Log.e(TAG, "onChannelRequestInterFailure: s:" + s + "  s1: " + s1);
                }

                @Override
                public void onChannelInterClosed() {
                    Log.i(TAG, "onChannelInterClosed: ");
                }

                @Override
                public void onChannelShowVideoSuccess() {
                    Log.i(TAG, "onChannelShowVideoSuccess: ");
                    // Clearing it here stops a reward left over from an earlier video from
                    // suppressing the close-time false callback for this video.
                    canReward = false;
                }

                @Override
                public void onChannelShowVideoFailure(String s, String s1) {
                    Log.e(TAG, "onChannelShowVideoFailure: s:" + s + "  s1: " + s1);
                }

                @Override
                public void onChannelRequestVideoSuccess() {
                    Log.i(TAG, "onChannelRequestVideoSuccess: ");
                }

                @Override
                public void onChannelRequestVideoFailure(String s, String s1) {
                    Log.e(TAG, "onChannelRequestVideoFailure: s:" + s + "  s1: " + s1);
                }

                @Override
                public void onChannelRewarded(boolean b) {
                    Log.i(TAG, "onChannelRewarded: " + b);
                    // Trace: rewarded(true) sets this to true, so the later close sends nothing
                    // more. Rewarded(false) calls callback(false) here, and the close then calls
                    // callback(false) a second time.
                    canReward = b;
                    if (mJCWrapperAction != null) {
                        mJCWrapperAction.callback(b);
                    } else {
                        Log.i(TAG, "onChannelRewarded: mJCWrapperAction == null");
                    }
                }

                @Override
                public void onChannelVideoClosed() {
                    Log.i(TAG, "onChannelVideoClosed: canReward: " + canReward);
                    // If no reward callback arrives between show and close, canReward is still
                    // false from onChannelShowVideoSuccess. The action then gets callback(false)
                    // here, so it hears an outcome in either case.
                    if (!canReward && mJCWrapperAction != null) {
                        Log.i(TAG, "onChannelVideoClosed: !canReward && (mJCWrapperAction != null)");
                        mJCWrapperAction.callback(false);
                    }
                }

            };
            // This sits inside the null check, and the field is never reset. The proxy therefore
            // receives a listener only on the first initSDK call.
            ELVORIAProxy.setListener(sELVORIAListener);
        }
    }

    /**
     * This queries the proxy on whatever thread calls it, with no hop to the UI thread.
     */
    public static boolean isInterReady() {
        Log.i(TAG, "isInterReady: ");
        return ELVORIAProxy.isInterAdReady();
    }

    public static void showInter() {
        Log.i(TAG, "showInter: ");
        try {
            if (isMainThread()) {
                showInterAd();
            } else {
                Activity activity1 = SDKUtils.getActivity();
                // Without an activity there is no way onto the UI thread, so it only asks the
                // proxy to load an interstitial and does not try to show one.
                if (activity1 == null) {
                    ELVORIAProxy.requestInterAd();
                } else {
                    activity1.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInterAd();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When an ad is loaded it is shown; otherwise this only starts a load, so a later call is
     * needed to show the ad.
     */
    private static void showInterAd() {
        boolean interAdReady = ELVORIAProxy.isInterAdReady();
        Log.i(TAG, "showInterAd: interAdReady->" + interAdReady);
        if (interAdReady) {
            ELVORIAProxy.showInterAd();
        } else {
            ELVORIAProxy.requestInterAd();
        }
    }

    public static void showBanner() {
        Log.i(TAG, "showBanner: ");
        try {
            if (isMainThread()) {
                ELVORIAProxy.showBanner();
            } else {
                Activity activity1 = SDKUtils.getActivity();
                // Unlike showInter, this still calls showBanner on the current background thread
                // when no activity is available.
                if (activity1 == null) {
                    ELVORIAProxy.showBanner();
                } else {
                    activity1.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ELVORIAProxy.showBanner();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only showVideo calls this, and only when no video is ready.
     */
    private static void requestRewardVideo() {
        Log.i(TAG, "requestRewardVideo: ");
        ELVORIAProxy.requestVideo();
    }

    public static boolean isRewardVideoReady() {
        boolean rewardVideoReady = ELVORIAProxy.isRewardVideoReady();
        Log.i(TAG, "isRewardVideoReady: " + rewardVideoReady);
        return rewardVideoReady;
    }

    /**
     * The action is passed along rather than stored here. It replaces mJCWrapperAction only when
     * showVideo actually runs, which may be later on the UI thread.
     */
    public static void showRewardVideo(final JCWrapperAction jcWrapperAction) {
        Log.i(TAG, "showRewardVideo: ");
        try {
            if (isMainThread()) {
                showVideo(jcWrapperAction);
            } else {
                Activity activity1 = SDKUtils.getActivity();
                if (activity1 == null) {
                    // With no activity, the whole video flow, including initSDK, runs on the
                    // calling background thread.
                    showVideo(jcWrapperAction);
                } else {
                    activity1.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showVideo(jcWrapperAction);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isMainThread() {
        // This compares the current thread with the main looper's thread by identity.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private static void showVideo(JCWrapperAction jcWrapperAction) {
        // Calling initSDK first makes sure a listener is registered before any video can fire
        // callbacks into mJCWrapperAction.
        initSDK();
        // Storing the action before the show call routes the listener's reward and close callbacks
        // to this caller.
        mJCWrapperAction = jcWrapperAction;
        if (isRewardVideoReady()) {
            Log.i(TAG, "showRewardVideo: ready");
            ELVORIAProxy.showRewardVideo();
        } else {
            Log.i(TAG, "showRewardVideo: not ready");
            // This starts loading a video for a later call. Then showInter either shows a loaded
            // interstitial or requests one.
            requestRewardVideo();
            showInter();
            // No video available: an interstitial is shown instead and the reward is still granted
            if (mJCWrapperAction != null) {
                // This runs at once, before the interstitial has been shown or closed, so the
                // action does not wait for any ad event.
                mJCWrapperAction.callback(true);
            }
        }
    }

    public static void exitGame() {
        Log.i(TAG, "exitGame: ");
        try {
            if (isMainThread()) {
                // exitGame follows the same dispatch pattern as showBanner and falls back to the
                // calling thread when there is no activity.
                ELVORIAProxy.exitGame();
            } else {
                Activity activity1 = SDKUtils.getActivity();
                if (activity1 == null) {
                    ELVORIAProxy.exitGame();
                } else {
                    activity1.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ELVORIAProxy.exitGame();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
