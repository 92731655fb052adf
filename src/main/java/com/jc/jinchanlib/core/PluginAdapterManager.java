/*
 * Drives the ad plugins of one ad group: it starts every registered channel SDK, then walks tiered
 * priority lists from AdConfig to show banners and to load interstitials and rewarded videos,
 * moving to the next tier when a channel's adapter is missing, not working or fails, and shows a
 * splash from one named channel. The adapter maps and the last loaded interstitial and video per
 * group are static, so every manager instance shares them and picks its own slice by groupId.
 * initALLSDK must run before the other methods because it is the only place that sets the static
 * AdConfig they read. Plugin callbacks forward results to the AdListener and report events through
 * UmengHelper; a load only records the ready adapter, and a later showInter or showVideo displays
 * it.
 */
package com.jc.jinchanlib.core;

import android.content.Context;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;
import com.jc.gameAdapter.listeners.AdListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.ABCRequest;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AssetsCommonHelper;
import com.jc.jinchanlib.control.UmengHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @ClassName: PluginAdapterManager
 * @Description: 各广告平台适配器管理
 */

public class PluginAdapterManager implements AdAdapterInteface {

    private static final String LOGTAG = "jcExtlog>";//统一打包Log TAG

    /**
     * Key that selects this manager's slice of the shared static adapter maps and of the ready-ad
     * maps; every lookup in the ad methods goes through it.
     */
    private String groupId;
    private AdListener adListener;
    /**
     * Static, so one config serves all manager instances; only initALLSDK assigns it, and the ad
     * methods, exitGame and checkChannelCanDoWork dereference it, so reaching the config before
     * initALLSDK has run throws a NullPointerException.
     */
    private static AdConfig _adConfig;
    /**
     * One SDK adapter per channel, shared by every group; initALLSDK starts each entry and
     * exitGame looks up the main channel here. This class reads these maps but never adds to them.
     */
    public static Map<JCChannel,ChannelPluginSDKAdapter> sdkAdapterMap = new ConcurrentHashMap<>();
    /**
     * Banner adapters indexed first by group id and then by channel; the interstitial, video and
     * splash maps below use the same two-level layout.
     */
    public static Map<String,Map<JCChannel, ChannelPluginBannerAdapter>> bannerAdapterMap = new ConcurrentHashMap<>();
    public static Map<String,Map<JCChannel, ChannelPluginInterAdapter>> interAdapterMap = new ConcurrentHashMap<>();
    public static Map<String,Map<JCChannel, ChannelPluginRewardVideoAdapter>> videoAdapterMap = new ConcurrentHashMap<>();
    public static Map<String,Map<JCChannel, ChannelPluginSplashAdapter>> splashAdapterMap = new ConcurrentHashMap<>();
    /**
     * Reset to 0 by initALLSDK and raised by one in each success callback, so it counts channel
     * SDKs that reported a successful start since the last initialisation.
     */
    public static int canWorkSDKNumber = 0;
    /**
     * Together with the 2000 ms window in exitGame this lets a back press exit only when it comes
     * within two seconds of the press that showed the toast.
     */
    private static long clickTime = 0;//上次按退出的时间
    /**
     * Per group, the interstitial adapter whose last request succeeded; a request chain starting
     * at tier 0 removes the entry and each request success replaces it. The video map on the next
     * line works the same way for rewarded videos.
     */
    private static Map<String, ChannelPluginInterAdapter> isInterReadyAdapterMap = new HashMap<>();
    private static Map<String, ChannelPluginRewardVideoAdapter> isVideoReadyAdapterMap = new HashMap<>();

    //非主渠道是否允许请求广告
    public boolean status = false;

    /**
     * 初始化管理器
     * @param pGroupId 分组ID
     * @param pAdListener 监听器
     */
    public PluginAdapterManager(String pGroupId,AdListener pAdListener){
        // Only stores the arguments; no SDK or adapter work happens until initALLSDK is called.
        groupId = pGroupId;
        adListener = pAdListener;
    }

    @Override
    public void initALLSDK(Context pContext) {
        // With no context nothing is started and the config is not loaded, so canWorkSDKNumber and
        // _adConfig keep their earlier values.
        if (pContext == null){
            CommonLogUtil.e(LOGTAG, " 初始化失败！！！Context is null");
            return;
        }
        // Cleared before the loop so a repeated call starts the success count again from zero.
        canWorkSDKNumber = 0;
        UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_0,"init all sdk"
                ,AssetsCommonHelper.getMChannel());
        _adConfig =SDKContext.getInstance().getAdConfig();
        Iterator<JCChannel> iterator = sdkAdapterMap.keySet().iterator();
        while (iterator.hasNext()){
            final JCChannel key = iterator.next();
            ChannelPluginSDKAdapter _channelPluginSDKAdapter = sdkAdapterMap.get(key);
            if (_channelPluginSDKAdapter!=null) {
                UmengHelper.upJinchanNetEvent("init_net::"+key.getChannelName());
                // Each channel gets its parameters for this manager's group from the config; the
                // callbacks capture key, so log lines and events name the iterated channel, and
                // the success log shows both that name and the adapter's own name.
                _channelPluginSDKAdapter.startInitChannelSDK(_adConfig.getChannelParamJson(groupId,key)
                        , new ChannelSDKNotifyInterface() {
                            @Override
                            public void sendChannelSDKInitSuccessCallback(ChannelPluginSDKAdapter pChannelPluginSDKAdapter) {
                                CommonLogUtil.i(LOGTAG, "渠道[" + key.getChannelName()+"]["+pChannelPluginSDKAdapter.getChannelName() + "] 初始化成功");
                                canWorkSDKNumber++;
                                UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_SUCCESS,"0",key.getChannelName());//上报成功事件到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelSDKInitSuccess(key);
                                }
                            }

                            @Override
                            public void sendChannelSDKInitFailureCallback(String pErrorCode, String pErrorMsg) {
                                CommonLogUtil.e(LOGTAG, "渠道[" + key.getChannelName() + "] 初始化失败[" + pErrorCode + "] [" + pErrorMsg + "]");
                                UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_FAILURE, "appid ["+ AssetsCommonHelper.getMGameid()+"]"+" init error by[" + pErrorCode + "][" + pErrorMsg, key.getChannelName());
                                if (adListener!=null){
                                    // The failure path passes only code and message to the
                                    // listener, not the channel, unlike the success path.
                                    adListener.onChannelSDKInitFailure(pErrorCode,pErrorMsg);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void exitGame() {
        // The whole double-press check, the toast and any ad show run inside this Runnable on the
        // main thread.
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                long _clickTime=System.currentTimeMillis();
                // Example: with clickTime 0 a press at 10000 ms gives a gap above 2000, so only
                // the toast shows and clickTime becomes 10000; a press at 11500 ms gives 1500 and
                // takes the exit branch. That branch leaves clickTime unchanged, so further
                // presses before 12000 ms also take it.
                if ((_clickTime - clickTime) > 2000) {
                    SDKUtils.toast(SDKContext.getInstance().getContext(),"再按一次退出程序");
                    clickTime= _clickTime;
                } else {
                    CommonLogUtil.e(LOGTAG, "try to exit game");
                    // An ad already loaded is shown first, interstitial before video; nothing is
                    // requested when neither is ready, and the exit dialog is started right after
                    // in either case.
                    if (isInterReady()){
                        CommonLogUtil.i(LOGTAG, "exit game---has inter ready, try to show inter");
                        showInter();
                    }else if (isVideoReady()){
                        CommonLogUtil.i(LOGTAG, "exit game---has video ready, try to show video");
                        showVideo();
                    }
                    CommonLogUtil.i(LOGTAG, "exit game---try to show exit dialog");
                    // Only the adapter of the configured main channel receives channelExitGame;
                    // the reference comparison skips every other key.
                    Iterator<JCChannel> iterator = sdkAdapterMap.keySet().iterator();
                    while (iterator.hasNext()){
                        final JCChannel key = iterator.next();
                        if (key != _adConfig.getCurrMainChannel()) {
                            continue;
                        }
                        ChannelPluginSDKAdapter _channelPluginSDKAdapter = sdkAdapterMap.get(key);
                        if (_channelPluginSDKAdapter!=null) {
                            _channelPluginSDKAdapter.channelExitGame();
                        }
                    }
                }
            }
        });
    }

    /**
     * The main channel from the config may always work; any other only when
     * ABCRequest.canReqByLocation allows it for the app context and the status field is true.
     * Because status starts false, non-main channels stay blocked until a caller sets it.
     */
    private boolean checkChannelCanDoWork(JCChannel pJCChannel){
        JCChannel currMainChannel = _adConfig.getCurrMainChannel();
        if (pJCChannel == currMainChannel){
            return true;
        }
        boolean result = false;
        Context context = SDKContext.getInstance().getContext();
        if (ABCRequest.canReqByLocation(context)&& canBastRequest()){
            result = true;
        }
        return result;
    }

    /**
     * Reads the public status field; setting that field is the only way shown here to let non-main
     * channels request ads.
     */
    private boolean canBastRequest() {
        return status;
    }

    @Override
    public void tryBanner(int index) {
        // Both guards return without calling AdRunTimeController, so no all-failed handling runs
        // when the group has no banner adapters.
        if (!bannerAdapterMap.containsKey(groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位banner适配器");
            return;
        }
        final Map<JCChannel, ChannelPluginBannerAdapter> _bannerAdapterMap = bannerAdapterMap.get(groupId);
        if (_bannerAdapterMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位所有平台均未接入banner");
            return;
        }
        CommonLogUtil.i(LOGTAG, "显示banner----->"+index);
        // Only the first tier reports the total banner attempt, so one chain yields one total
        // event however many tiers it passes.
        if (index==0){
            UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER_0,"try to show banner total",AssetsCommonHelper.getMChannel());//上报请求banner事件到渠道（所有渠道）
        }
        // Tiers are looked up by keys banner_0 to banner_4; unlike the interstitial and video
        // chains, a missing key is not skipped. Example: with banner_0 and banner_2 configured and
        // banner_0 failing, index 1 yields null and the chain ends in allBannerShowFailure without
        // trying banner_2.
        final JCChannel _jcChannel = _adConfig.getChannelPriorityMap(groupId).get("banner_" + index);
        // Index 5, reached after tier 4 fails, or any tier without a channel goes to
        // allBannerShowFailure with the group's banner adapters.
        if (index <= 4 && _jcChannel!=null) {
            // A blocked channel ends the chain at this tier: no lower tier is tried and no failure
            // handler or listener is called.
            if (!checkChannelCanDoWork(_jcChannel)){
                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"],不显示广告by(s | w | p)");
                return;
            }
            ChannelPluginBannerAdapter _channelPluginBannerAdapter = _bannerAdapterMap.get(_jcChannel);
            if (_channelPluginBannerAdapter!=null&& _channelPluginBannerAdapter.isWork()){
                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"],尝试显示广告");
                _channelPluginBannerAdapter.showBanner(_adConfig.getChannelParamJson(groupId,_jcChannel)
                , new ChannelBannerNotifyListener() {
                        @Override
                        public void sendChannelShowBannerSuccess(ChannelPluginBannerAdapter pChannelPluginBannerAdapter) {
                            CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]显示banner-----> 成功 ！！！");
                            UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER,"banner show.",_jcChannel.getChannelName()+" "+"appid ["+AssetsCommonHelper.getMGameid()+"]");//上报Show banner事件
                            if (adListener!=null){
                                adListener.onChannelShowBannerSuccess();
                            }
                        }

                        @Override
                        public void sendChannelShowBannerFailure(ChannelPluginBannerAdapter pChannelPluginBannerAdapter,String pCode, String pErrorMsg) {
                            // The next tier is started before this failure is reported to
                            // UmengHelper and the listener.
                            CommonLogUtil.e(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]显示banner-----> 失败["+pCode+"]["+pErrorMsg+"] ！！！");
                            UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER_FAILURE,"banner show error by [" + pCode + "][" + pErrorMsg+"]",_jcChannel.getChannelName());//上报Show banner失败事件
                            //到下一级广告展示下一级Banner
                            tryBanner(index + 1);
                            if (adListener!=null){
                                adListener.onChannelShowBannerFailure(pCode, pErrorMsg);
                            }
                        }
                    });

            } else {
                // Reached both when the group has no adapter for this channel and when its adapter
                // reports isWork false; neither case calls the listener.
                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]初始化失败，尝试下一级广告源banner");
                //尝试下一级广告源
                tryBanner(index + 1);
            }
        } else {
            AdRunTimeController.getInstance().allBannerShowFailure(_bannerAdapterMap);
        }
    }

    @Override
    public boolean isInterReady() {
        // Ready only when a request for this group succeeded and the adapter still reports
        // isInterAdReady; an entry whose adapter now reports false counts as not ready but stays
        // stored until the next tier-0 request or success.
        ChannelPluginInterAdapter isInterReadyAdapter = isInterReadyAdapterMap.get(groupId);
        return isInterReadyAdapter != null && isInterReadyAdapter.isInterAdReady();
    }


    @Override
    public void showInter() {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again inside the Runnable. When nothing is ready a load
                // chain starts from tier 0, and a loaded ad is only recorded, so a later showInter
                // call is needed to display it.
                if (isInterReady()){
                    ChannelPluginInterAdapter isInterReadyAdapter = isInterReadyAdapterMap.get(groupId);
                    if (isInterReadyAdapter!=null){
                        isInterReadyAdapter.showInterAd();
                    }
                } else {
                    CommonLogUtil.e(LOGTAG, "没有ready插屏，尝试请求插屏");
                    tryRequestInter(0);
                }
            }
        });
    }

    @Override
    public void tryRequestInter(int index) {
        if (!interAdapterMap.containsKey(groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位inter适配器");
            return;
        }
        final Map<JCChannel,ChannelPluginInterAdapter> _interAdapterMap = interAdapterMap.get(groupId);
        if (_interAdapterMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位所有平台未接入插屏");
            return;
        }
        if (index == 0)
        {
            // Starting from tier 0 drops the previous ready adapter for this group, so
            // isInterReady stays false until a tier of this new chain reports success.
            isInterReadyAdapterMap.remove(groupId);
            UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER_0,"try to request inter total",AssetsCommonHelper.getMChannel());//上报请求插屏事件到渠道（所有渠道）
        }
        CommonLogUtil.i(LOGTAG, "请求inter----->"+index);
        // Example: with only inter_2 configured, indexes 0 and 1 are skipped and index 2 requests;
        // if it fails, index 3 is skipped to 4, and the gap at 4 ends the chain in
        // allInterRequestFailure.
        if (!_adConfig.getChannelPriorityMap(groupId).containsKey("inter_" + index)){
            // 如果后台优先级中没找到当前级别的平台，可能存在后台优先级只有更低级别平台的case，所以直接向下请求
            CommonLogUtil.i(LOGTAG, "后台优先级只有更低级广告源，尝试请求 " + (index+1) + " 级广告源");
            // A missing tier is skipped while the next index is at most 4. A gap at tier 4 or
            // above ends the chain here through allInterRequestFailure.
            if (index + 1 <= 4)
                tryRequestInter(index + 1);
            else
                AdRunTimeController.getInstance().allInterRequestFailure(_interAdapterMap);
            return;
        }
            final JCChannel _jcChannel = _adConfig.getChannelPriorityMap(groupId).get("inter_" + index);
        // Index 5 comes only from a failure at tier 4; if inter_5 is absent the gap check above
        // ends the chain, and if present this bound sends it to allInterRequestFailure.
        if (index <= 4 && _jcChannel!=null) {
            // As with banners, a blocked channel stops the chain here with no failure handler or
            // listener call, and an entry removed at tier 0 stays absent.
            if (!checkChannelCanDoWork(_jcChannel)){
                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"],不请求广告by(s | w | p)");
                return;
            }
            ChannelPluginInterAdapter _channelPluginInterAdapter = _interAdapterMap.get(_jcChannel);
            // A missing or non-working adapter moves on to the next tier; otherwise a net event
            // and a request event are sent before the request starts.
            if (_channelPluginInterAdapter!=null&& _channelPluginInterAdapter.isWork()){
                UmengHelper.upJinchanNetEvent("request_inter_net::"+_jcChannel.getChannelName());
                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER, "appid ["+AssetsCommonHelper.getMGameid()+"]request inter.",_jcChannel.getChannelName());
                _channelPluginInterAdapter.requestInterAd(_adConfig.getChannelParamJson(groupId,_jcChannel)
                        , new ChannelInterNotifyAdListener() {
                            @Override
                            public void sendChannelShowSuccess(ChannelPluginInterAdapter pChannelPluginInterAdapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]显示inter-----> 成功！！！");
                                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_SHOWINTER,"show inter",_jcChannel.getChannelName()+" "+"appid ["+AssetsCommonHelper.getMGameid()+"]");//上报show插屏事件
                                if (adListener!=null){
                                    adListener.onChannelShowInterSuccess();
                                }//H5插屏展示后立即重新请求
                                // For the H5 channel a show success starts a new chain at tier 0,
                                // which removes the shown adapter from the ready map and loads
                                // again; other channels leave their entry in place.
                                if (_jcChannel.isSame(JCChannel.CHANNEL_H5AD.getChannelName()))
                                    tryRequestInter(0);
                            }

                            @Override
                            public void sendChannelShowFailure(ChannelPluginInterAdapter pChannelPluginInterAdapter,String pCode, String pErrorMsg) {
                                // A show failure loads again from the tier after the one that
                                // loaded this ad, not from tier 0, so the failed adapter stays in
                                // the ready map until a later success replaces it; the next tier
                                // starts before the event and listener calls.
                                CommonLogUtil.e(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]显示inter-----> 失败["+pCode+"]["+pErrorMsg+"] ！！！");
                                // 到下一级广告展示下一级插屏
                                tryRequestInter(index + 1);
                                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_SHOWINTER_FAILURE,"show inter error by [" + pCode + "][" + pErrorMsg,_jcChannel.getChannelName());//上报show插屏失败事件到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelShowInterFailure(pCode, pErrorMsg);
                                }
                            }

                            @Override
                            public void sendChannelRequestSuccess(ChannelPluginInterAdapter pChannelPluginInterAdapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]请求inter-----> 成功！！！");
                                // Keyed by group, so a later success from any tier overwrites the
                                // adapter stored earlier.
                                isInterReadyAdapterMap.put(groupId,pChannelPluginInterAdapter);
                                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER_SUCCESS,"request inter success",_jcChannel.getChannelName());//上报请求插屏成功事件到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelRequestInterSuccess();
                                }
                            }

                            @Override
                            public void sendChannelRequestFailure(ChannelPluginInterAdapter pChannelPluginInterAdapter,String pCode, String pErrorMsg) {
                                // Here too the next tier is requested before this failure is
                                // reported to UmengHelper and the listener.
                                CommonLogUtil.e(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]请求inter-----> 失败["+pCode+"]["+pErrorMsg+"] ！！！");
                                //尝试下一级广告源
                                tryRequestInter(index + 1);
                                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER_FAILURE,"request inter error by [" + pCode + "][" + pErrorMsg,_jcChannel.getChannelName());//上报请求插屏事件失败到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelRequestInterFailure(pCode, pErrorMsg);
                                }
                            }

                            @Override
                            public void sendChannelClosed(ChannelPluginInterAdapter pChannelPluginInterAdapter,boolean isClosed) {
                                // Only a true flag counts as a close; a false flag sends nothing.
                                if (isClosed){
                                    if (adListener!=null){
                                        adListener.onChannelInterClosed();
                                    }
                                    UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_CLOSEINTER,"close inter",_jcChannel.getChannelName());//上报插屏关闭事件到渠道（具体渠道）
                                }
                            }
                        });
            } else {
                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]初始化失败，尝试下一级广告源inter");
                //尝试下一级广告源
                tryRequestInter(index + 1);
            }
        } else {
            AdRunTimeController.getInstance().allInterRequestFailure(_interAdapterMap);
        }
    }

    @Override
    public void tryRequestVideo(int index) {
        if (!videoAdapterMap.containsKey(groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位video适配器");
            return;
        }
        final Map<JCChannel,ChannelPluginRewardVideoAdapter> _videoAdapterMap = videoAdapterMap.get(groupId);
        if (_videoAdapterMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位所有平台未接入视频");
            return;
        }
        if (index == 0)
        {
            // Same tier-0 reset as for interstitials: the group's video entry is cleared until a
            // load in this chain succeeds.
            isVideoReadyAdapterMap.remove(groupId);
            UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO_0,"try to request video total",AssetsCommonHelper.getMChannel());//上报请求视频到渠道（所有渠道）
        }
        CommonLogUtil.i(LOGTAG, "请求Video----->"+index);
        // The gap rule mirrors the interstitial chain over keys video_0 to video_4, ending in
        // allVideoRequestFailure.
        if (!_adConfig.getChannelPriorityMap(groupId).containsKey("video_" + index)){
            // 如果后台优先级中没找到当前级别的平台，可能存在后台优先级只有更低级别平台的case，所以直接向下请求
            CommonLogUtil.i(LOGTAG, "后台优先级只有更低级广告源，尝试请求 " + (index+1) + " 级广告源");
            // A missing tier is skipped while the next index is at most 4. A gap at tier 4 or
            // above ends the chain here through allVideoRequestFailure.
            if (index + 1 <= 4)
                tryRequestVideo(index + 1);
            else
                AdRunTimeController.getInstance().allVideoRequestFailure(_videoAdapterMap);
            return;
        }
        final JCChannel _jcChannel = _adConfig.getChannelPriorityMap(groupId).get("video_" + index);
        // Outside 0 to 4 or with no channel the chain ends in allVideoRequestFailure; a blocked
        // channel ends it with no handler or listener call.
        if (index <= 4 && _jcChannel!=null) {
            if (!checkChannelCanDoWork(_jcChannel)){
                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"],不请求广告by(s | w | p)");
                return;
            }
            ChannelPluginRewardVideoAdapter _channelPluginRewardVideoAdapter = _videoAdapterMap.get(_jcChannel);
            if (_channelPluginRewardVideoAdapter!=null&& _channelPluginRewardVideoAdapter.isWork()){
                UmengHelper.upJinchanNetEvent("request_video_net::"+_jcChannel.getChannelName());
                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO, "appid ["+AssetsCommonHelper.getMGameid()+"]request video.",_jcChannel.getChannelName());
                _channelPluginRewardVideoAdapter.requestVideo(_adConfig.getChannelParamJson(groupId,_jcChannel)
                        , new ChannelRewardVideoNotifyListener() {
                            @Override
                            public void sendChannelShowSuccess(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]显示video-----> 成功！！！");
                                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_SHOWVIDEO,"show video",_jcChannel.getChannelName()+" "+"appid ["+AssetsCommonHelper.getMGameid()+"]");//上报show视频事件
                                if (adListener!=null){
                                    adListener.onChannelShowVideoSuccess();
                                }
                            }

                            @Override
                            public void sendChannelShowFailure(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter,String pCode, String pErrorMsg) {
                                // A show failure loads again from the next tier, before
                                // UmengHelper and the listener hear of it; no video show outcome
                                // restarts from tier 0.
                                CommonLogUtil.e(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]显示video-----> 失败["+pCode+"]["+pErrorMsg+"] ！！！");
                                // 尝试下一级广告源
                                tryRequestVideo(index + 1);
                                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_SHOWVIDEO_FAILURE,"show video error by [" + pCode + "][" + pErrorMsg,_jcChannel.getChannelName());//上报show视频事件失败到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelShowVideoFailure(pCode, pErrorMsg);
                                }
                            }

                            @Override
                            public void sendChannelRequestSuccess(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]请求video-----> 成功！！！");
                                // Overwrites any earlier video adapter for the group, so
                                // isVideoReady and showVideo use the most recent success.
                                isVideoReadyAdapterMap.put(groupId,pChannelPluginRewardVideoAdapter);
                                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO_SUCCESS,"request video success",_jcChannel.getChannelName());//上报请求视频成功事件到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelRequestVideoSuccess();
                                }
                            }

                            @Override
                            public void sendChannelRequestFailure(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter,String pCode, String pErrorMsg) {
                                // Unlike the interstitial chain, UmengHelper and the listener hear
                                // of this request failure before the next tier is tried.
                                CommonLogUtil.e(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]请求video-----> 失败["+pCode+"]["+pErrorMsg+"] ！！！");
                                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO_FAILURE,"request video error by [" + pCode + "][" + pErrorMsg,_jcChannel.getChannelName());//上报请求视频事件失败到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelRequestVideoFailure(pCode, pErrorMsg);
                                }
                                //尝试下一级广告源
                                tryRequestVideo(index + 1);
                            }

                            @Override
                            public void sendChannelRewarded(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter,boolean reward) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]关闭广告，是否激励-----> "+reward+"！！！");
                                // The reward flag is passed unchanged to UmengHelper and the
                                // listener; a close is reported separately through
                                // sendChannelClosed.
                                UmengHelper.upJinchanVideoRewardEvent(UmengHelper.EVENT_JC_VIDEOREWARD,"video reward["+reward+"]",_jcChannel.getChannelName(),reward);//上报视频是否激励事件到渠道（具体渠道）
                                if (adListener!=null){
                                    adListener.onChannelRewarded(reward);
                                }
                            }

                            @Override
                            public void sendChannelClosed(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter,boolean isClosed) {
                                if (isClosed){
                                    if (adListener!=null){
                                        adListener.onChannelVideoClosed();
                                    }
                                    UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_CLOSEVIDEO,"video close",_jcChannel.getChannelName());//上报视频关闭事件到渠道（具体渠道）
                                }
                            }
                        });
            } else {
                CommonLogUtil.i(LOGTAG, "当前广告源[" +_jcChannel.getChannelName()+"]初始化失败，尝试下一级广告源video");
                //尝试下一级广告源
                tryRequestVideo(index + 1);
            }
        } else {
            AdRunTimeController.getInstance().allVideoRequestFailure(_videoAdapterMap);
        }
    }

    @Override
    public boolean isVideoReady() {
        // Needs both a stored adapter for this group and its own isVideoReady; the entry stays
        // stored after a show, so readiness then rests on the adapter alone.
        ChannelPluginRewardVideoAdapter isVideoReadyAdapter = isVideoReadyAdapterMap.get(groupId);
        return isVideoReadyAdapter != null && isVideoReadyAdapter.isVideoReady();
    }

    @Override
    public void showVideo() {
        SDKContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as showInter: a ready video is shown, otherwise a load chain starts
                // at tier 0 and a later showVideo call displays the result.
                if (isVideoReady()){
                    ChannelPluginRewardVideoAdapter isVideoReadyAdapter = isVideoReadyAdapterMap.get(groupId);
                    if (isVideoReadyAdapter!=null){
                        isVideoReadyAdapter.showVideo();
                    }
                } else {
                    CommonLogUtil.e(LOGTAG, "没有ready视频，尝试请求视频");
                    tryRequestVideo(0);
                }
            }
        });
    }

    @Override
    public void trySplash(JCChannel key) {
        // Splash uses no tier chain: only the channel passed in is tried, and no AdListener method
        // is called on any outcome.
        if(!splashAdapterMap.containsKey(groupId)){
            CommonLogUtil.e(LOGTAG, "未录入该组广告位open适配器");
            return;
        }

        final Map<JCChannel,ChannelPluginSplashAdapter> _splashAdapterMap = splashAdapterMap.get(groupId);
        if (_splashAdapterMap == null){
            CommonLogUtil.e(LOGTAG, "该组广告位信息未接入开屏");
            return;
        }

        // A channel absent from the group's splash map is only logged.
        if (_splashAdapterMap.containsKey(key)) {
            ChannelPluginSplashAdapter _channelPluginSplashAdapter = _splashAdapterMap.get(key);
            // The value is parsed before the adapter null check, so a status that is not an
            // integer string throws NumberFormatException even when the adapter is absent. This
            // local shadows the status field used by checkChannelCanDoWork.
            int status = Integer.parseInt(_adConfig.getChannelOpenParams(_adConfig.getChannelParamJson(groupId,key),"status"));
            // Shows only when status is non-zero, the adapter exists and reports isWork true; the
            // branches below log the first reason that fails, checking a null adapter before a
            // zero status.
            if (status != 0 && _channelPluginSplashAdapter!=null&& _channelPluginSplashAdapter.isWork()){//需要开启开屏开关
                CommonLogUtil.i(LOGTAG, "当前广告源[" +key.getChannelName()+"],尝试显示开屏");
                _channelPluginSplashAdapter.showSplash(_adConfig.getChannelParamJson(groupId,key)
                        , new ChannelSplashNotifyListener() {
                            @Override
                            public void sendChannelShowSplashSuccess(ChannelPluginSplashAdapter pChannelPluginSplashAdapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" +key.getChannelName()+"]显示splash-----> 成功 ！！！");
                                UmengHelper.upJinchanSplashEvent(UmengHelper.EVENT_JC_SHOWSPLASH,"appid ["+AssetsCommonHelper.getMGameid()+"] splash show.",key.getChannelName());//上报开屏展示事件到渠道（具体渠道）
                            }

                            @Override
                            public void sendChannelShowSplashFailure(ChannelPluginSplashAdapter pChannelPluginSplashAdapter,String pCode, String pErrorMsg) {
                                CommonLogUtil.e(LOGTAG, "当前广告源[" +key.getChannelName()+"]显示splash-----> 失败["+pCode+"]["+pErrorMsg+"] ！！！");
                                UmengHelper.upJinchanSplashEvent(UmengHelper.EVENT_JC_SHOWSPLASH_FAILURE,"splash show error by [" + pCode + "][" + pErrorMsg+"]",key.getChannelName());//上报开屏展示事件失败到渠道（具体渠道）
                            }
                        });
            } else if (_channelPluginSplashAdapter==null) {
                // Example: a null adapter with status 0 logs this message, not the switch-off one,
                // because the null check comes first.
                CommonLogUtil.e(LOGTAG, "当前广告源[" +key.getChannelName()+"]开屏未接入");
            } else if (status == 0) {
                CommonLogUtil.e(LOGTAG, "当前广告源开屏开关未开启");
            } else {
                // Reached when the adapter exists and status is non-zero but isWork is false.
                CommonLogUtil.e(LOGTAG, "当前广告源[" +key.getChannelName()+"]SDK初始失败");
            }

        } else {
            CommonLogUtil.i(LOGTAG, "当前广告源[" +key.getChannelName()+"]未接入splash！！！");
        }
    }
}
