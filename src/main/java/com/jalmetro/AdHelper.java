/*
 * Registers TorvaNix-backed SDK, banner, interstitial, reward video and splash adapters with
 * ELVORIAManage, and maps each TorvaNix callback to a channel notify-listener call plus a BHTSDK
 * report keyed by a request number. initSDK must run first: it captures adConfig and the launching
 * activity, and only a successful TorvaNix init sets isSDKWork, which the four ad adapters report
 * as isWork. The reward video callbacks drive the static isVshow flag, which both suppresses
 * banner loading and placement and makes isVideoReady false. The banner is one shared view,
 * attached and detached through showBannerView and hideView. initActivity and initApplication only
 * register lifecycle callbacks that defer to their super methods.
 */
package com.jalmetro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.bhtcore.BHTSDK;
import com.lorretec.bhtdynamicloadInterface.AdType;
import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AssetsCommonHelper;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.plugin.ELVORIAApplication;
import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.adapter.callback.ELVORIAActivityPluginAdapter;
import com.jc.plugin.adapter.callback.ELVORIAApplicationPluginAdapter;
import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;
import com.torvanix.api.TorvaNixSDK;
import com.torvanix.api.TorvaNixSDKInitListener;
import com.torvanix.banner.api.TorvaNixBannerListener;
import com.torvanix.banner.api.TorvaNixBannerView;
import com.torvanix.interstitial.api.TorvaNixInterstitial;
import com.torvanix.interstitial.api.TorvaNixInterstitialListener;
import com.torvanix.network.toutiao.TTTorvaNixRewardedVideoSetting;
import com.torvanix.rewardvideo.api.TorvaNixRewardVideoAd;
import com.torvanix.rewardvideo.api.TorvaNixRewardVideoListener;

/**
 * Static glue that registers TorvaNix-backed SDK, banner, interstitial, reward video and splash
 * adapters with ELVORIAManage. All state is static, so there is one set of ads per process, and a
 * second initSDK call replaces the channel config and registers a fresh set of adapters.
 */
public class AdHelper {

    /**
     * Most log lines use this tag; the load-start lines log under "jcExtlog>" instead.
     */
    private static final String LOGGER_TAG = "torvanix";
    /**
     * Set only by the TorvaNix init callbacks or by missing credentials. The banner, interstitial,
     * video and splash adapters report it from isWork, so before init succeeds they all report not
     * working.
     */
    private static boolean isSDKWork=false;
    /**
     * Assigned in initSDK and read by every adapter to pull fields such as "appid" or "adid" out
     * of the params JSON it is handed.
     */
    private static AdConfig adConfig;
    /**
     * True while a reward video is playing: set in onRewardedVideoAdPlayStart, cleared on load,
     * load failure, play failure and close, in each case only when a video listener is present.
     * While true, showBanner skips loading, showBannerView returns early and isVideoReady reports
     * false.
     */
    private static boolean isVshow=false;
    /**
     * Channel identity passed to the builder; getChannelName returns its name.
     */
    private static JCChannel mJCChannel;

    /**
     * Created lazily on the first showBanner and reused for every later call, so each showBanner
     * replaces the listener of the same view.
     */
    private static TorvaNixBannerView mBannerView = null;
    /**
     * The pActivity captured here is used by the banner view, the reward video ad, the splash
     * intent and the exit dialog; the interstitial uses the current activity instead.
     */
    public static void initSDK(final Activity pActivity, String pGroupId){
        // Re-read on every call, so a second initSDK picks up the config current at that time.
        adConfig= SDKContext.getInstance().getAdConfig();
        mJCChannel = JCChannel.CHANNEL_TORVANIX;

        // Each adapter is an anonymous class added in turn, and the chain ends with builder() once
        // all five are added.
        new ELVORIAManage.Builder(pActivity,pGroupId,mJCChannel)
                .addPluginSDKAdapter(new ChannelPluginSDKAdapter(){

                    @Override
                    public String getChannelName() {
                        return mJCChannel.getChannelName();
                    }

                    @Override
                    public String getChannelVersion() {
                        return null;
                    }

                    @Override
                    public void startInitChannelSDK(String pParamsJson,final ChannelSDKNotifyInterface pChannelSDKNotifyInterface){

                        // Both credentials come from the JSON passed to startInitChannelSDK, not
                        // from pGroupId.
                        String appid = adConfig.getChannelInitParams(pParamsJson,"appid");
                        String appkey = adConfig.getChannelInitParams(pParamsJson,"appkey");

                        CommonLogUtil.d("jcExtlog>","torvanix ad sdk init start---appid:"+appid);

                        UmengHelper.upTTEvent("torvanix appid["+appid+"] appkey["+appkey+"]");

                        // Both values must be non-empty; otherwise TorvaNix is never called and
                        // the manager gets failure code "-1".
                        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appkey)){
                            // Inside the anonymous init listener, this would be the listener, so
                            // the adapter is captured here to be passed back in the success
                            // callback.
                            final ChannelPluginSDKAdapter o = this;
                            TorvaNixSDK.init(pActivity, appid, appkey, new TorvaNixSDKInitListener() {
                                @Override
                                public void onSuccess() {
                                    CommonLogUtil.i(LOGGER_TAG, "torvanix ad init success...");
                                    // The flag is set before the success callback, so by the time
                                    // the manager hears of success, every ad adapter already
                                    // reports isWork true.
                                    BHTSDK.getInstance().isInitReport(pActivity);
                                    isSDKWork=true;
                                    pChannelSDKNotifyInterface.sendChannelSDKInitSuccessCallback(o);


                                }

                                @Override
                                public void onFail(String pS) {
                                    CommonLogUtil.e(LOGGER_TAG, "torvanix ad init fail ..."+pS);
                                    isSDKWork=false;
                                    // Code "0" marks a failure reported by TorvaNix, as distinct
                                    // from the "-1" missing-credentials case below.
                                    pChannelSDKNotifyInterface.sendChannelSDKInitFailureCallback("0",pS);
                                }
                            });
                            // These two calls run as soon as init returns, without waiting for
                            // either init callback.
                            TorvaNixSDK.setNetworkLogDebug(true);

                            TorvaNixSDK.setChannel(AssetsCommonHelper.getMChannel());

                        }else{
                            isSDKWork=false;
                            pChannelSDKNotifyInterface.sendChannelSDKInitFailureCallback("-1", "appid or appkey is null");
                        }

                    }

                    @Override
                    public boolean isWork() {
                        return false;
                    }

                    @Override
                    public void channelExitGame() {
                        // Shows the exit dialog on the activity given to initSDK.
                        SDKUtils.exitDialog(pActivity);
                    }
                })//初始化SDK

                .addPluginBannerAdapter(new ChannelPluginBannerAdapter(){
                    // Self-reference kept for the listener callbacks, where this means the
                    // listener.
                    ChannelPluginBannerAdapter _channelPluginBannerAdapter;
                    // Request number from BHTSDK, assigned only in onBannerLoaded; the show,
                    // click, close and failure reports reuse whatever value it last received.
                    String reqno;
                    @Override
                    public void showBanner(String pParamsJson, final ChannelBannerNotifyListener pChannelBannerNotifyListener){
                        _channelPluginBannerAdapter = this;

                        final String bannerId = adConfig.getChannelBannerParams(pParamsJson,"adid");
                        // Any location other than exactly "top" places the banner at the bottom.
                        final boolean isTop = adConfig.getChannelBannerParams(pParamsJson,"location").equals("top");
                        // Integer.parseInt throws NumberFormatException for a topmargin that is
                        // not a plain integer, before any listener is called.
                        final int tmar = Integer.parseInt(adConfig.getChannelBannerParams(pParamsJson,"topmargin"));
                        // With a listener present, an empty adid ends the call here with a "-1"
                        // failure.
                        if (TextUtils.isEmpty(bannerId) && pChannelBannerNotifyListener != null) {
                            pChannelBannerNotifyListener.sendChannelShowBannerFailure(this, "-1", "banner adid is null");
                            return;
                        }

                        if (mBannerView == null){
                            mBannerView = new TorvaNixBannerView(pActivity);
                        }
                        CommonLogUtil.i(LOGGER_TAG, "torvanix ad [Banner] init...isTop? "+isTop);

                        // Setting the listener on every call means callbacks from the shared view
                        // always reach the listener of the latest showBanner.
                        mBannerView.setBannerAdListener(new TorvaNixBannerListener() {
                            @Override
                            public void onBannerLoaded() {
                                CommonLogUtil.i(LOGGER_TAG,"torvanix ad banner onBannerLoaded");
                                // The request is reported only once the ad has loaded; the view is
                                // placed before the success result is reported. The manager's
                                // success notice comes later, from onBannerShow.
                                reqno = BHTSDK.getInstance().isRequestReport(pActivity, AdType.BANNER,bannerId);
                                showBannerView(pActivity,isTop,tmar);
                                BHTSDK.getInstance().isReqResultReport(pActivity,reqno,"success");
                            }

                            @Override
                            public void onBannerFailed(AdError adError) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad banner onBannerFailed..." + adError.printStackTrace());
                                BHTSDK.getInstance().isReqResultReport(pActivity,reqno,adError.getDesc());
                                if (pChannelBannerNotifyListener != null){

                                    pChannelBannerNotifyListener.sendChannelShowBannerFailure(_channelPluginBannerAdapter, adError.getCode(), adError.getDesc());
                                }
                            }

                            @Override
                            public void onBannerClicked(TorvaNixAdInfo torvaNixAdInfo) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad banner onBannerClicked...");
                                BHTSDK.getInstance().isClickedReport(reqno);
                            }

                            @Override
                            public void onBannerShow(TorvaNixAdInfo torvaNixAdInfo) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad banner onBannerShow...");
                                BHTSDK.getInstance().isShowedReport(AdType.BANNER,reqno);
                                if (pChannelBannerNotifyListener != null){
                                    pChannelBannerNotifyListener.sendChannelShowBannerSuccess(_channelPluginBannerAdapter);
                                }
                            }

                            @Override
                            public void onBannerClose() {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad banner onBannerClose...");
                                // Detaches the banner from its parent first, then reports the
                                // close.
                                hideView();
                                BHTSDK.getInstance().isCloseReport(pActivity,reqno);
                            }

                            @Override
                            public void onBannerAutoRefreshed(TorvaNixAdInfo torvaNixAdInfo) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad banner onBannerAutoRefreshed...");
                            }

                            @Override
                            public void onBannerAutoRefreshFail(AdError adError) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad banner onBannerAutoRefreshFail..." + adError.printStackTrace());
                            }
                        });
                        // While a reward video plays, the listener is still replaced but nothing
                        // is loaded; otherwise the unit id is set again before every load.
                        if (!isVshow) {
                            CommonLogUtil.d("jcExtlog>", "torvanix load bannder --- banner id is:" + bannerId);
                            mBannerView.setUnitId(bannerId);
                            mBannerView.loadAd();
                        }


                    }



                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })//Banner广告

                .addPluginInterAdapter(new ChannelPluginInterAdapter(){
                    // True from the moment the posted show notice runs until the ad closes or the
                    // next load succeeds or fails; while true, isInterAdReady reports false.
                    boolean isIShow=false;
                    TorvaNixInterstitial mInterstitialAd;
                    // Like the banner, reqno is assigned when the load result arrives, on success
                    // and failure alike, and the later show, click and close reports reuse it.
                    String reqno,reqnoCached;
                    ChannelInterNotifyAdListener _channelInterNotifyAdListener;
                    ChannelPluginInterAdapter _channelPluginInterAdapter;
                    boolean torvanixHasCloseListener=false;

                    @Override
                    public void requestInterAd(String pParamsJson, ChannelInterNotifyAdListener pChannelInterNotifyAdListener){
                        _channelPluginInterAdapter = this;
                        _channelInterNotifyAdListener = pChannelInterNotifyAdListener;
                        final String interId = adConfig.getChannelInterParams(pParamsJson,"adid");
                        if (TextUtils.isEmpty(interId)){
                            _channelInterNotifyAdListener.sendChannelRequestFailure(_channelPluginInterAdapter,"-1","inter adid is null");
                            return;
                        }

                        // The interstitial is built on whatever activity is current when the
                        // request arrives; the toString call below requires that activity to be
                        // non-null.
                        final Activity _activity = ELVORIAApplication.getInstance().getCurrentActivity();
                        CommonLogUtil.d("torvanix","torvanix ad load activity---"+_activity.toString());

                        // Every request discards the previous interstitial and builds a new one,
                        // so an ad that loaded but was never shown is dropped, and callbacks go to
                        // the listener of the latest request.
                        mInterstitialAd = null;
                        mInterstitialAd = new TorvaNixInterstitial(_activity, interId);
                        mInterstitialAd.setAdListener(new TorvaNixInterstitialListener() {
                            @Override
                            public void onInterstitialAdLoaded() {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onInterstitialAdLoaded");
                                reqno = BHTSDK.getInstance().isRequestReport(_activity,AdType.INTER,interId);
                                BHTSDK.getInstance().isReqResultReport(_activity,reqno,"success");
                                if (_channelInterNotifyAdListener != null){
                                    _channelInterNotifyAdListener.sendChannelRequestSuccess(_channelPluginInterAdapter);
                                }
                                isIShow=false;
                            }

                            @Override
                            public void onInterstitialAdLoadFail(AdError adError) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onInterstitialAdLoadFail-->" + adError.printStackTrace());
                                reqno = BHTSDK.getInstance().isRequestReport(_activity,AdType.INTER,interId);
                                BHTSDK.getInstance().isReqResultReport(_activity,reqno,adError.getDesc());
                                if (_channelInterNotifyAdListener != null){
                                    _channelInterNotifyAdListener.sendChannelRequestFailure(_channelPluginInterAdapter, adError.getCode(), "inter adid--["+interId+"]---"+adError.getDesc());
                                }
                                isIShow=false;
                            }

                            @Override
                            public void onInterstitialAdClicked(TorvaNixAdInfo torvaNixAdInfo) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onInterstitialAdClicked");
                                BHTSDK.getInstance().isClickedReport(reqno);
                            }

                            @Override
                            public void onInterstitialAdShow(TorvaNixAdInfo torvaNixAdInfo) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onInterstitialAdShow");

                                torvanixHasCloseListener=false;
                                BHTSDK.getInstance().isShowedReport(AdType.INTER,reqno);
                                if (_channelInterNotifyAdListener != null){
                                    // The isIShow update and the success notice are posted to the
                                    // main thread together, so the flag changes only once that
                                    // runnable runs.
                                    SDKContext.getInstance().runOnMainThread(new Runnable() {
                                        public void run() {
                                            isIShow=true;
                                            _channelInterNotifyAdListener.sendChannelShowSuccess(_channelPluginInterAdapter);
                                        }
                                    });
                                }


                            }

                            @Override
                            public void onInterstitialAdClose(TorvaNixAdInfo torvaNixAdInfo) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onInterstitialAdClose");
                                torvanixHasCloseListener=true;
                                BHTSDK.getInstance().isCloseReport(_activity,reqno);
                                isIShow=false;
                                // Reloading right after the close lets isInterAdReady turn true
                                // again without a new requestInterAd; onInterstitialAdLoaded then
                                // sends a fresh request-success notice.
                                mInterstitialAd.load();
                                if (_channelInterNotifyAdListener != null){
                                    _channelInterNotifyAdListener.sendChannelClosed(_channelPluginInterAdapter,true);
                                }
                            }

                            @Override
                            public void onInterstitialAdVideoStart() {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onInterstitialAdVideoStart");
                            }

                            @Override
                            public void onInterstitialAdVideoEnd() {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onInterstitialAdVideoEnd");
                            }

                            @Override
                            public void onInterstitialAdVideoError(AdError adError) {
                                CommonLogUtil.i(LOGGER_TAG, "torvanix ad inter onRewardedVideoAdLoaded-->"+ adError);
                                if (_channelInterNotifyAdListener != null){
                                    _channelInterNotifyAdListener.sendChannelShowFailure(_channelPluginInterAdapter, adError.getCode(), adError.getDesc());
                                }
                            }
                        });

                        CommonLogUtil.i("jcExtlog>", "torvanix ad inter load inter --- inter id is:" + interId);
                        mInterstitialAd.load();

                    }

                    @Override
                    public boolean isInterAdReady(){
                        // isIShow is checked first, so a showing ad reports not ready even if
                        // TorvaNix still calls it ready; with no ad ever requested the result is
                        // false.
                        if (isIShow){
                            return false;
                        }
                        if (mInterstitialAd!=null) {
                            return mInterstitialAd.isAdReady();
                        }
                        return false;
                    }

                    @Override
                    public void showInterAd(){
                        // Runs on the main thread; if the ad is not ready, a load is started
                        // instead of a show, and its outcome arrives through the listener of the
                        // last request.
                        SDKContext.getInstance().runOnMainThread(new Runnable() {
                            public void run() {
                                if (mInterstitialAd != null) {
                                    if (mInterstitialAd.isAdReady()) {
                                        mInterstitialAd.show();
                                    } else {
                                        mInterstitialAd.load();
                                    }
                                }

                            }
                        });
                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })//插屏广告

                .addPluginRewardVideoAdapter(new ChannelPluginRewardVideoAdapter() {
                    ChannelPluginRewardVideoAdapter _channelPluginRewardVideoAdapter;
                    String reqno;
                    // Created on the first request using that request's adid and reused
                    // afterwards, so later requests with another adid still load the first unit.
                    TorvaNixRewardVideoAd mRewardVideoAd;
                    ChannelRewardVideoNotifyListener _channelRewardVideoNotifyListener;
                    @Override
                    public void requestVideo(String pParamsJson, ChannelRewardVideoNotifyListener pChannelRewardVideoNotifyListener) {
                        _channelPluginRewardVideoAdapter = this;
                        _channelRewardVideoNotifyListener = pChannelRewardVideoNotifyListener;
                        final String videoId = adConfig.getChannelVideoParams(pParamsJson,"adid");
                        if (TextUtils.isEmpty(videoId)){
                            _channelRewardVideoNotifyListener.sendChannelRequestFailure(_channelPluginRewardVideoAdapter,"-1","video adid is null");
                            return;
                        }
                        // A loaded video that is not playing ends the request at once with success
                        // and no new load; without a listener the code goes on to load.
                        if (isVideoReady() && _channelRewardVideoNotifyListener != null) {
                            _channelRewardVideoNotifyListener.sendChannelRequestSuccess(_channelPluginRewardVideoAdapter);
                            return;
                        }

                        CommonLogUtil.i(LOGGER_TAG, "torvanix ad video load video --- video id is:" + videoId);
                        // The user data, the permission setting and the listener are attached only
                        // once, when the ad object is first built.
                        if(mRewardVideoAd==null) {
                            mRewardVideoAd = new TorvaNixRewardVideoAd(pActivity, videoId);

                            String userid="test_userid_001";
                            mRewardVideoAd.setUserData(userid,"");
                            TTTorvaNixRewardedVideoSetting ttTorvaNixRewardedVideoSetting = new TTTorvaNixRewardedVideoSetting();
                            ttTorvaNixRewardedVideoSetting.setRequirePermission(true);
                            mRewardVideoAd.addSetting(15, ttTorvaNixRewardedVideoSetting);

                            mRewardVideoAd.setAdListener(new TorvaNixRewardVideoListener() {

                                @Override
                                public void onReward(TorvaNixAdInfo torvaNixAdInfo) {

                                }

                                @Override
                                public void onRewardedVideoAdLoaded() {
                                    CommonLogUtil.i(LOGGER_TAG, "torvanix ad video onRewardedVideoAdLoaded");

                                    // As with the interstitial, the request is reported only once
                                    // the load result is known, so each load, successful or not,
                                    // yields a new reqno.
                                    reqno = BHTSDK.getInstance().isRequestReport(pActivity,AdType.RVIDEO,videoId);
                                    BHTSDK.getInstance().isReqResultReport(pActivity,reqno,"success");
                                    if (_channelRewardVideoNotifyListener != null) {
                                        _channelRewardVideoNotifyListener.sendChannelRequestSuccess(_channelPluginRewardVideoAdapter);
                                        isVshow=false;
                                    }

                                }

                                @Override
                                public void onRewardedVideoAdFailed(AdError adError) {
                                    CommonLogUtil.e(LOGGER_TAG, "torvanix ad video onRewardedVideoAdFailed---"+adError.getCode() + "---"+adError.getDesc());
                                    reqno = BHTSDK.getInstance().isRequestReport(pActivity,AdType.RVIDEO,videoId);
                                    BHTSDK.getInstance().isReqResultReport(pActivity,reqno,adError.getDesc());
                                    if (_channelRewardVideoNotifyListener != null) {
                                        isVshow = false;
                                        _channelRewardVideoNotifyListener.sendChannelRequestFailure(_channelPluginRewardVideoAdapter, adError.getCode(), adError.getDesc());
                                    }

                                }

                                @Override
                                public void onRewardedVideoAdPlayStart(TorvaNixAdInfo torvaNixAdInfo) {
                                    CommonLogUtil.i(LOGGER_TAG, "torvanix ad video onRewardedVideoAdPlayStart");
                                    if (_channelRewardVideoNotifyListener != null) {
                                        // Raising the flag here keeps the banner from loading or
                                        // reappearing over the video.
                                        isVshow=true;
                                        _channelRewardVideoNotifyListener.sendChannelShowSuccess(_channelPluginRewardVideoAdapter);
                                    }
                                }

                                // The show report and the reward notice are both sent here at play
                                // end; onReward does nothing.
                                @Override
                                public void onRewardedVideoAdPlayEnd(TorvaNixAdInfo torvaNixAdInfo) {
                                    CommonLogUtil.i(LOGGER_TAG, "torvanix ad video onRewardedVideoAdPlayEnd");
                                    BHTSDK.getInstance().isShowedReport(AdType.RVIDEO,reqno);
                                    if (_channelRewardVideoNotifyListener != null){
                                        _channelRewardVideoNotifyListener.sendChannelRewarded(_channelPluginRewardVideoAdapter,true);
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdPlayFailed(AdError adError, TorvaNixAdInfo torvaNixAdInfo) {
                                    if (_channelRewardVideoNotifyListener != null){
                                        isVshow=false;
                                        CommonLogUtil.i(LOGGER_TAG, "torvanix ad video onRewardedVideoAdPlayFailed-->" + adError.printStackTrace());
                                        _channelRewardVideoNotifyListener.sendChannelShowFailure(_channelPluginRewardVideoAdapter, adError.getCode(), adError.getDesc());
                                    }

                                }

                                @Override
                                public void onRewardedVideoAdClosed(TorvaNixAdInfo torvaNixAdInfo) {
                                    CommonLogUtil.i(LOGGER_TAG, "torvanix ad video onRewardedVideoAdClosed");
                                    BHTSDK.getInstance().isCloseReport(pActivity,reqno);
                                    if (_channelRewardVideoNotifyListener != null){
                                        // The next video starts loading before the close is passed
                                        // on, so it may already be ready when the game reacts to
                                        // the close.
                                        mRewardVideoAd.load();
                                        isVshow=false;
                                        _channelRewardVideoNotifyListener.sendChannelClosed(_channelPluginRewardVideoAdapter,true);
                                    }
                                }

                                @Override
                                public void onRewardedVideoAdPlayClicked(TorvaNixAdInfo torvaNixAdInfo) {
                                    CommonLogUtil.i(LOGGER_TAG, "torvanix ad video onRewardedVideoAdPlayClicked");

                                    BHTSDK.getInstance().isClickedReport(reqno);



                                }
                            });
                        }

                        mRewardVideoAd.load();
                    }

                    @Override
                    public boolean isVideoReady() {
                        // Example: after onRewardedVideoAdPlayStart sets isVshow, this returns
                        // false even if TorvaNix reports a loaded ad, until a close, a failure or
                        // a load clears the flag.
                        if (isVshow){
                            return false;
                        }
                        if (mRewardVideoAd!=null) {
                            return mRewardVideoAd.isAdReady();
                        }
                        return false;
                    }

                    @Override
                    public void showVideo(){
                        // Unlike showInterAd, this is not posted to the main thread; if no ad is
                        // ready it starts a load, and the load callbacks report the result.
                        if (mRewardVideoAd!=null) {
                            if (mRewardVideoAd.isAdReady()) {
                                mRewardVideoAd.show();
                            } else {
                                mRewardVideoAd.load();
                            }
                        }
                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })

                .addPluginSplashAdapter(new ChannelPluginSplashAdapter(){
                    @Override
                    public void showSplash(String pParamsJson,final ChannelSplashNotifyListener pChannelSplashNotifyListener) {
                        // The adid is handed to SplashShowActivity as the "SplashAd" extra, and
                        // that activity is started from the activity passed to initSDK.
                        final String SplashAd = adConfig.getChannelOpenParams(pParamsJson,"adid");
                        CommonLogUtil.i(LOGGER_TAG, "torvanix ad splash show");
                        Intent intent = new Intent(pActivity, SplashShowActivity.class);
                        intent.putExtra("SplashAd", SplashAd);
                        pActivity.startActivity(intent);

                    }

                    @Override
                    public boolean isWork() {
                        return isSDKWork;
                    }
                })//开屏广告

                .builder();
    }


    public static void initActivity(){
        // Registers activity lifecycle callbacks whose onResume and onPause only call the super
        // methods.
        ELVORIAProxy.setActivityCallback(new ELVORIAActivityPluginAdapter() {

            @Override
            public void onResume() {
                super.onResume();
            }

            @Override
            public void onPause() {
                super.onPause();
            }
        });
    }

    public static void initApplication(){
        // Registers an application callback whose onProxyCreate only calls the super method.
        ELVORIAProxy.setApplicationCallback(new ELVORIAApplicationPluginAdapter(){

            @Override
            public void onProxyCreate(Application application) {
                super.onProxyCreate(application);
            }
        });
    }

    /**
     * Sizes the banner from the display, then attaches it as a content view of mActivity,
     * positioned with margins from the top-left corner.
     */
    private static void showBannerView(final Activity mActivity,final boolean isTop,final int tmar){

        if (mBannerView==null){
            return;
        }

        // no banner while a reward video is showing
        if (isVshow) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int screenWidth = dm.widthPixels;
        final int screenHeigh = dm.heightPixels;
        int height_coefficient = 10;
        // A landscape display (height below width) gives the banner a sixth of the height instead
        // of a tenth.
        if(screenHeigh<screenWidth){height_coefficient=6;}
        // Example: portrait 1080x1920 gives 980x192; landscape 1920x1080 gives 1820x180. Together
        // with the 50-pixel left margin, the banner leaves 50 pixels free on each side.
        final int fwidth=screenWidth-100;
        final int fheight=screenHeigh/height_coefficient;

        // Detaching and attaching the view are both done on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // The shared view must be detached from any old parent first, because adding a
                // view that already has a parent throws IllegalStateException.
                hideView();
                View subView = mBannerView;
                FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams(fwidth,fheight);
                layoutParams.leftMargin=50;
                if(isTop){
                    layoutParams.topMargin=tmar;
                }else{
                    // Bottom placement counts tmar up from the display's bottom edge: on 1080x1920
                    // with tmar 0, topMargin is 1920-192-0 = 1728.
                    layoutParams.topMargin=screenHeigh-fheight-tmar;
                }
                // With TOP|LEFT gravity, leftMargin and topMargin both count from the top-left
                // corner of the content frame.
                layoutParams.gravity= Gravity.TOP | Gravity.LEFT;
                subView.setLayoutParams(layoutParams);
                // The 00 alpha in this #AARRGGBB value makes the background fully transparent.
                subView.setBackgroundColor(Color.parseColor("#00FF0000"));
                mActivity.addContentView(subView,layoutParams);
            }
        });

    }


    /**
     * Removes the banner from its current parent; it does nothing when no banner exists or the
     * banner is not attached. Both showBannerView and the banner close callback call it.
     */
    private static void hideView(){
        if (mBannerView!=null){
            View temp = mBannerView;
            temp = (View) temp.getParent();
            ViewGroup viewGroup = (ViewGroup) temp;
            if (viewGroup == null) {
                return;
            }
            viewGroup.removeView(mBannerView);
        }
    }


}
