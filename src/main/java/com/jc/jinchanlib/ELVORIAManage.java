/*
 * Connects a game to a set of ad-channel adapters and relays their events back to it. Channel
 * adapters register through Builder, whose builder() stores them in PluginAdapterManager's static
 * maps by channel and group. initSDK, reached through buildSDK, waits until SDKContext holds an ad
 * config with channels and a strategy with a group id. It then starts the stats SDKs, runs each
 * channel's init by reflection, creates the manager and binds two services. Each channel event
 * goes through adListener to AdRunTimeController and then to the game's listener, and the public
 * ad methods delegate to the manager once it exists.
 */
package com.jc.jinchanlib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.JCChannelAdapterName;
import com.jc.gameAdapter.listeners.AdListener;
import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.ReflectUtil;
import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.jinchanlib.core.AdAdapterInteface;
import com.jc.jinchanlib.core.AdRunTimeController;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.jinchanlib.extS.ReportSignatureService;
import com.jc.jinchanlib.extS.SdkExternalService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ELVORIAManage {

    /**
     * Holds the most recent Builder passed to builder(); each registration replaces it, so only
     * the latest channel's builder is kept here.
     */
    static Builder sBuilder;
    /**
     * Set to true before the init work starts, so later calls to initSDK, including retries posted
     * by delayToInitSDK, return at once.
     */
    public volatile static boolean isInited = false;
    /**
     * Created once in initSDK with adListener and null until then, which is why the public ad
     * methods check it.
     */
    private static AdAdapterInteface adapterManager;
    /**
     * Group id taken from the strategy in initSDK; the init-success callback uses it to look up
     * each channel's priority params.
     */
    private static String groupId;
    /**
     * Game listener set by buildSDK. The callbacks in adListener call it without a null check, so
     * it must be set before any channel reports.
     */
    public static ChannelSDKListener channelSDKListener;
    /**
     * Reassigned on every initSDK call, even after init; the show gates and the video-close rule
     * read it.
     */
    public static AppStrategy appStrategy;

    /**
     * The one listener handed to PluginAdapterManager. Most callbacks record the event in
     * AdRunTimeController first and then forward it to channelSDKListener; video close forwards
     * first.
     */
    private static AdListener adListener = new AdListener() {


        // Once a channel's SDK reports ready, tries its splash, then pre-requests an inter and a
        // video using that channel's "priority" params for the current group. All steps share one
        // try: if the inter priority is missing or not an integer, parseInt throws and the video
        // request is skipped too, leaving only the log. Example: inter priority "2" with video
        // priority "x" requests an inter at 2, then fails before the video request.
        @Override
        public void onChannelSDKInitSuccess(JCChannel jcChannel) {
            CommonLogUtil.i("jcExtlog>", "[tn ad] init [" + jcChannel.getChannelName() + "] sdk success");
            AdRunTimeController.getInstance().sdkInitSuccess();
            channelSDKListener.onChannelSDKInitSuccess();
            AdConfig _adConfig = SDKContext.getInstance().getAdConfig();
            try {
                // Guards the case where a channel reports success before initSDK has assigned the
                // manager.
                if (adapterManager != null) {
                    adapterManager.trySplash(jcChannel);
                    String _interParamsValue = _adConfig.getChannelInterParamsByGroup(groupId, jcChannel, "priority");
                    int interPriority = Integer.parseInt(_interParamsValue);
                    adapterManager.tryRequestInter(interPriority);
                    String _vidParamsValue = _adConfig.getChannelVideoParamsByGroup(groupId, jcChannel, "priority");
                    int vidPriority = Integer.parseInt(_vidParamsValue);
                    adapterManager.tryRequestVideo(vidPriority);
                }
            } catch (Exception pE) {
                CommonLogUtil.e("[tn ad] cache group[" + groupId + "] channel [" + jcChannel + "] ad error");
                pE.printStackTrace();
            }
        }

        @Override
        public void onChannelSDKInitFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog>", "[tn ad] init sdk failure---" + pCode + "---" + pErrorMsg);
            AdRunTimeController.getInstance().sdkInitShowFailure(pCode, pErrorMsg);
            channelSDKListener.onChannelSDKInitFailure(pCode, pErrorMsg);
        }

        @Override
        public void onChannelShowBannerSuccess() {
            CommonLogUtil.i("jcExtlog>", "[tn ad] show banner success");
            AdRunTimeController.getInstance().bannerShowSuccess();
            channelSDKListener.onChannelShowBannerSuccess();
        }

        @Override
        public void onChannelShowBannerFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog>", "[tn ad] show banner failure---" + pCode + "---" + pErrorMsg);
            AdRunTimeController.getInstance().bannerShowFailure(pCode, pErrorMsg);
            channelSDKListener.onChannelShowBannerFailure(pCode, pErrorMsg);
        }

        @Override
        public void onChannelShowInterSuccess() {
            CommonLogUtil.i("jcExtlog>", "[tn ad] show inter success");
            AdRunTimeController.getInstance().interShowStart();
            channelSDKListener.onChannelShowInterSuccess();
        }

        @Override
        public void onChannelShowInterFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog>", "[tn ad] show inter failure---" + pCode + "---" + pErrorMsg);
            AdRunTimeController.getInstance().interShowFailure(pCode, pErrorMsg);
            channelSDKListener.onChannelShowInterFailure(pCode, pErrorMsg);
        }

        @Override
        public void onChannelRequestInterSuccess() {
            CommonLogUtil.i("jcExtlog>", "[tn ad] request inter success");
            AdRunTimeController.getInstance().interRequestSuccess();
            channelSDKListener.onChannelRequestInterSuccess();
        }

        @Override
        public void onChannelRequestInterFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog>", "[tn ad] request inter failure---" + pCode + "---" + pErrorMsg);
            AdRunTimeController.getInstance().interRequestFailure(pCode, pErrorMsg);
            channelSDKListener.onChannelRequestInterFailure(pCode, pErrorMsg);
        }

        @Override
        public void onChannelInterClosed() {
            CommonLogUtil.i("jcExtlog>", "[tn ad] close inter");
            AdRunTimeController.getInstance().interShowSuccessAndClosed();
            channelSDKListener.onChannelInterClosed();
        }

        @Override
        public void onChannelShowVideoSuccess() {
            CommonLogUtil.i("jcExtlog>", "[tn ad] show video success");
            AdRunTimeController.getInstance().videoShowStart();
            channelSDKListener.onChannelShowVideoSuccess();
        }

        @Override
        public void onChannelShowVideoFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog>", "[tn ad] show video failure---" + pCode + "---" + pErrorMsg);
            AdRunTimeController.getInstance().videoShowFailure(pCode, pErrorMsg);
            channelSDKListener.onChannelShowVideoFailure(pCode, pErrorMsg);
        }

        @Override
        public void onChannelRequestVideoSuccess() {
            CommonLogUtil.i("jcExtlog>", "[tn ad] request video success");
            AdRunTimeController.getInstance().videoRequestSuccess();
            channelSDKListener.onChannelRequestVideoSuccess();
        }

        @Override
        public void onChannelRequestVideoFailure(String pCode, String pErrorMsg) {
            CommonLogUtil.e("jcExtlog>", "[tn ad] request video failure---" + pCode + "---" + pErrorMsg);
            AdRunTimeController.getInstance().videoRequestFailure(pCode, pErrorMsg);
            channelSDKListener.onChannelRequestVideoFailure(pCode, pErrorMsg);
        }

        @Override
        public void onChannelRewarded(boolean pBoolean) {
            CommonLogUtil.i("jcExtlog>", "[tn ad] reward---" + pBoolean);
            AdRunTimeController.getInstance().videoChannelRewarded(pBoolean);
            channelSDKListener.onChannelRewarded(pBoolean);
            if (pBoolean) {
                ELVORIA.sendRewardVideoMessage2Game();
            }
        }

        @Override
        public void onChannelVideoClosed() {
            CommonLogUtil.i("jcExtlog>", "[tn ad] close video");
            channelSDKListener.onChannelVideoClosed();
            AdRunTimeController.getInstance().videoShowSuccessAndClosed();
            // When the strategy flag equals 1, an inter is requested at priority 0 as soon as the
            // video closes.
            if(appStrategy.showVideoEndNeedShowInter == 1){
                adapterManager.tryRequestInter(0);
            }
        }
    };


    /**
     * Stores a Builder's adapters in PluginAdapterManager's static maps. The SDK adapter is keyed
     * by channel alone; banner, inter, video and splash adapters go into a per-group map keyed by
     * channel, reusing the group's existing map so several channels in one group add up. A second
     * builder with the same group and channel replaces that channel's entries; adapters left null
     * on the builder are not registered and do not remove earlier ones.
     */
    private static void setBuilder(Builder pBuilder) {
        sBuilder = pBuilder;
        if (sBuilder.mChannelPluginSDKAdapter != null) {
            PluginAdapterManager.sdkAdapterMap.put(sBuilder.mJCChannel, sBuilder.mChannelPluginSDKAdapter);
        }
        if (sBuilder.mChannelPluginBannerAdapter != null) {
            Map<JCChannel, ChannelPluginBannerAdapter> _bannerAdapter = new ConcurrentHashMap<>();
            if (PluginAdapterManager.bannerAdapterMap.containsKey(sBuilder.groupId)) {
                _bannerAdapter = PluginAdapterManager.bannerAdapterMap.get(sBuilder.groupId);
            }
            // Null only when the map already holds a null value for this group; then the banner
            // adapter is not registered.
            if (_bannerAdapter != null) {
                _bannerAdapter.put(sBuilder.mJCChannel, sBuilder.mChannelPluginBannerAdapter);
                // Needed for a freshly created map; for an existing one it stores the same
                // instance again.
                PluginAdapterManager.bannerAdapterMap.put(sBuilder.groupId, _bannerAdapter);
            }
        }
        if (sBuilder.mChannelPluginInterAdapter != null) {
            Map<JCChannel, ChannelPluginInterAdapter> _interAdapter = new ConcurrentHashMap<>();
            if (PluginAdapterManager.interAdapterMap.containsKey(sBuilder.groupId)) {
                _interAdapter = PluginAdapterManager.interAdapterMap.get(sBuilder.groupId);
            }
            if (_interAdapter != null) {
                _interAdapter.put(sBuilder.mJCChannel, sBuilder.mChannelPluginInterAdapter);
                PluginAdapterManager.interAdapterMap.put(sBuilder.groupId, _interAdapter);
            }
        }
        if (sBuilder.mChannelPluginRewardVideoAdapter != null) {
            Map<JCChannel, ChannelPluginRewardVideoAdapter> _videoAdapter = new ConcurrentHashMap<>();
            if (PluginAdapterManager.videoAdapterMap.containsKey(sBuilder.groupId)) {
                _videoAdapter = PluginAdapterManager.videoAdapterMap.get(sBuilder.groupId);
            }
            if (_videoAdapter != null) {
                _videoAdapter.put(sBuilder.mJCChannel, sBuilder.mChannelPluginRewardVideoAdapter);
                PluginAdapterManager.videoAdapterMap.put(sBuilder.groupId, _videoAdapter);
            }
        }
        if (sBuilder.mChannelPluginSplashAdapter != null) {
            Map<JCChannel, ChannelPluginSplashAdapter> _splashAdapter = new ConcurrentHashMap<>();
            if (PluginAdapterManager.splashAdapterMap.containsKey(sBuilder.groupId)) {
                _splashAdapter = PluginAdapterManager.splashAdapterMap.get(sBuilder.groupId);
            }
            if (_splashAdapter != null) {
                _splashAdapter.put(sBuilder.mJCChannel, sBuilder.mChannelPluginSplashAdapter);
                PluginAdapterManager.splashAdapterMap.put(sBuilder.groupId, _splashAdapter);
            }
        }
    }

    /**
     * Stores the game listener before initSDK, because the adListener callbacks call it unguarded.
     */
    public static void buildSDK(Activity pActivity, ChannelSDKListener pChannelSDKListener) {
        channelSDKListener = pChannelSDKListener;
        initSDK(pActivity);
    }


    /**
     * Needs an ad config with at least one channel and a strategy with a non-empty group id;
     * otherwise it retries in 500 ms. Once ready, the order is: stats SDKs, each channel adapter's
     * static initSDK by reflection with the activity and group id, then the manager with
     * adListener, its status flag from the strategy, initALLSDK, and finally the two service
     * bindings.
     */
    public static void initSDK(final Activity pActivity) {
        AdConfig _adConfig = SDKContext.getInstance().getAdConfig();
        // Assigned before the isInited check, so every call, even after init, replaces the
        // strategy the show gates use.
        appStrategy = SDKContext.getInstance().getAppStrategy();
        if (isInited) {
            CommonLogUtil.e("jcExtlog>", "elvoria inited");
            return;
        }
        // There is no retry limit: while the config stays incomplete, a new attempt is posted
        // every 500 ms.
        if (_adConfig == null || _adConfig.getJCChannels().size() == 0 || appStrategy == null || TextUtils.isEmpty(appStrategy.getGroupId())) {
            delayToInitSDK(pActivity);
            return;
        }
        isInited = true;
        groupId = appStrategy.getGroupId();
        String _initMethodName = "initSDK";
        CommonLogUtil.i("jcExtlog>", "[elvoria][start] step 6------> sdk start build sdk");
        startStat(pActivity);  //初始化统计SDK
        // Channel adapters are initialized by reflection before PluginAdapterManager is
        // constructed and before initALLSDK runs.
        for (JCChannel _jcChannel : _adConfig.getJCChannels()) {
            String _adapterName = JCChannelAdapterName.getAdapterNameByChannel(_jcChannel);
            ReflectUtil.invokeInitMethod(_adapterName, _initMethodName, pActivity, groupId);
        }
        adapterManager = new PluginAdapterManager(groupId, adListener);
        ((PluginAdapterManager) adapterManager).status = appStrategy.canBastRequest();
        adapterManager.initALLSDK(pActivity);
        startService(pActivity);
        startReportService(pActivity);
    }

    /**
     * Posts to the main looper, so the retried initSDK runs on the main thread whichever thread
     * made the first call; the Runnable keeps the Activity referenced until it runs.
     */
    private static void delayToInitSDK(final Activity pActivity) {
        Handler _handler = new Handler(Looper.getMainLooper());
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonLogUtil.i("jcExtlog>", "delay to init sdk");
                initSDK(pActivity);
            }
        }, 500);
    }


    /**
     * 通过反射调用各渠道adapter的initApplication和initActivity
     */
    public static void addChannelLifecycleCallback() {
        // Unlike initSDK there is no retry: if the config is not loaded yet, no adapter gets these
        // calls. For each channel, initApplication runs before initActivity.
        AdConfig _adConfig = SDKContext.getInstance().getAdConfig();
        if (_adConfig != null) {
            for (JCChannel _jcChannel : _adConfig.getJCChannels()) {
                ReflectUtil.invoke(JCChannelAdapterName.getAdapterNameByChannel(_jcChannel), "initApplication");
                ReflectUtil.invoke(JCChannelAdapterName.getAdapterNameByChannel(_jcChannel), "initActivity");
            }
        }
    }

    /**
     * 请求权限
     */
    public static void requestPermission(Activity activity) {
        // Runtime permissions start at API 23; below that they are granted at install and nothing
        // is asked.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Both are requested if either is missing; request code 0 is what the activity's
                // onRequestPermissionsResult will receive.
                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.READ_PHONE_STATE
                        }

                        , 0);
            }
        }
    }

    /**
     * 展示banner
     */
    public static void showBanner() {
        // Does nothing before initSDK has created the manager. The same holds for the other show
        // and exit calls. A show that AdRunTimeController's pacing or cap refuses gets its failure.
        if(adapterManager != null && AdRunTimeController.getInstance().canShowBanner(appStrategy)){
            adapterManager.tryBanner(0);
        }
    }

    /**
     * 请求插屏广告
     */
    public static void requestInterAd() {
        // If the network check returns false, the method returns before touching the manager, even
        // when it is initialized.
        if( !SDKUtils.checkNetToSettingDialog(SDKContext.getInstance().getContext()) ){return;}
        if(adapterManager != null){
            // The public request always uses priority 0; the init-success callback uses the
            // configured priorities instead.
            adapterManager.tryRequestInter(0);
        }
    }

    /**
     * 用于查询插屏广告是否准备就绪
     * @return boolean
     */
    public static boolean isInterAdReady() {
        // Reports not ready before initSDK has created the manager.
        if(adapterManager == null){return false;}
        return adapterManager.isInterReady();
    }

    /**
     * 显示已加载好的插屏广告
     */
    public static void showInterAd() {
        // The show goes ahead only when the manager exists and AdRunTimeController allows an inter
        // under the current strategy.
        if(adapterManager != null && AdRunTimeController.getInstance().canShowInter(appStrategy)){
            adapterManager.showInter();
        }
    }

    /**
     * 请求激励视频广告
     */
    public static void requestVideo() {
        // Same network check as the inter request; a false result means nothing is requested.
        if( !SDKUtils.checkNetToSettingDialog(SDKContext.getInstance().getContext()) ){ return; }
        if(adapterManager != null){
            adapterManager.tryRequestVideo(0);
        }
    }

    /**
     * 查询激励广告是否准备就绪
     * @return boolean
     */
    public static boolean isRewardVideoReady() {
        if(adapterManager == null){return false;}
        // Reports not ready before initSDK has created the manager.
        return adapterManager.isVideoReady();
    }

    /**
     * 显示已加载好的激励视频广告
     */
    public static void showRewardVideo() {
        // The show goes ahead only when AdRunTimeController allows a video under the current
        // strategy.
        if(adapterManager != null && AdRunTimeController.getInstance().canShowVideo(appStrategy)){
            adapterManager.showVideo();
        }
    }

    /**
     * 已废弃，不执行任何操作
     */
    @Deprecated
    public static void showSplash() {
    }

    /**
     *  退出游戏
     */
    public static void exitGame(){
        if(adapterManager != null){
            // Exit handling is left to the manager and its channels.
            adapterManager.exitGame();
         }
    }


    /**
     * 启动service
     */
    public static void startService(Activity pActivity) {

        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 5------> start service ");
        Application _application = pActivity.getApplication();
        // Binding through the Application rather than the Activity ties the connection to the
        // application context instead of the activity's lifecycle; BIND_AUTO_CREATE creates the
        // service if it is not running, and the service class's static conn receives the
        // connection.
        _application.bindService(new Intent(pActivity, SdkExternalService.class),
                SdkExternalService.conn, Service.BIND_AUTO_CREATE);
    }


    public static void startReportService(Activity pActivity){

        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 6------> start report service ");
        Application _application = pActivity.getApplication();
        // Bound the same way as SdkExternalService: through the Application, with the service
        // class's static conn.
        _application.bindService(new Intent(pActivity, ReportSignatureService.class),
                ReportSignatureService.conn, Service.BIND_AUTO_CREATE);
    }

    /**
     * 开始统计
     */
    public static void startStat(Activity pActivity) {
        // Each key comes from the strategy and falls back to manifest meta-data when empty; with
        // no strategy, all of them come from the manifest.
        String _umengKey;
        String _channel;
        String _mtaKey;
        String _talkingKey;
        // Fixed here, never read from the strategy or the manifest.
        String _tenjinKey = "YOUR_TENJIN_API_KEY";
        AppStrategy _appStrategy = SDKContext.getInstance().getAppStrategy();
        if (_appStrategy != null) {
            // 从策略文件中取出对应参数
            CommonLogUtil.i("jcExtlog>", "[elvoria] get stat params from strategy");
            _umengKey = _appStrategy.getUmengKey();
            _channel = _appStrategy.getUmengChannel();
            // Key and channel fall back as a pair: if the strategy gives umeng key "k" but an
            // empty channel, both are read from the manifest and "k" is dropped.
            if (TextUtils.isEmpty(_umengKey) || TextUtils.isEmpty(_channel)) {
                // 如果下发的参数值为空，从配置文件中获取
                CommonLogUtil.i("jcExtlog>", "[elvoria] get umeng params from strategy is empty");
                _umengKey = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Key");
                _channel = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Channel");
            }
            _mtaKey = _appStrategy.getMtaKey();
            if (TextUtils.isEmpty(_mtaKey)) {
                CommonLogUtil.i("jcExtlog>", "[elvoria] get mta params from strategy is empty");
                _mtaKey = CommonUtil.getMainfestParams(pActivity, "JCMTA_AppKey");
            }
            _talkingKey = _appStrategy.getTalkingKey();
            if (TextUtils.isEmpty(_talkingKey)) {
                CommonLogUtil.i("jcExtlog>", "[elvoria] get talking params from strategy is empty");
                _talkingKey = CommonUtil.getMainfestParams(pActivity, "JCTalking_AppKey");
            }
        } else {
            //配置文件中获取
            _umengKey = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Key");
            _channel = CommonUtil.getMainfestParams(pActivity, "JCUmeng_Channel");
            _mtaKey = CommonUtil.getMainfestParams(pActivity, "JCMTA_AppKey");
            _talkingKey = CommonUtil.getMainfestParams(pActivity, "JCTalking_AppKey");
        }
        // The same channel value is passed to the umeng, mta and talking init calls alike.
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] step 4------> start stat  channel[" + _channel + "]");
        CommonLogUtil.d("jcExtlog>", "[elvoria][start] umeng appkey[" + _umengKey + "] channel[" + _channel + "]");
        // Init order: umeng, mta, talking, tenjin, then the net event upload and the install
        // channel upload.
        UmengHelper.initUmeng(pActivity, _umengKey, _channel);
        CommonLogUtil.d("jcExtlog>", "[elvoria] mta appkey[" + _mtaKey + "] channel[" + _channel + "]");
        UmengHelper.initMta(pActivity, _mtaKey, _channel);
        CommonLogUtil.d("jcExtlog>", "[elvoria] talking appkey[" + _talkingKey + "] channel[" + _channel + "]");
        UmengHelper.initTalking(pActivity, _talkingKey, _channel);
        CommonLogUtil.d("jcExtlog>", "[elvoria] tenjin appkey[ " + _tenjinKey + " ]");
        UmengHelper.initTenjin(pActivity, _tenjinKey);
        CommonLogUtil.d("jcExtlog>", "[elvoria] upload init net event");
        UmengHelper.upJinchanNetEvent("normal_net::");
        CommonLogUtil.d("jcExtlog>", "[elvoria] upload installer package name");
        UmengHelper.upInstallChannel();
    }

    /**
     * Collects one channel's adapters for one group; builder() registers them through setBuilder.
     * Each add method ignores null, so passing null keeps any adapter set earlier, and each
     * returns this for chaining.
     */
    public static final class Builder {

        JCChannel mJCChannel;
        String groupId;
        Context mContext;
        ChannelPluginSDKAdapter mChannelPluginSDKAdapter;
        ChannelPluginBannerAdapter mChannelPluginBannerAdapter;
        ChannelPluginInterAdapter mChannelPluginInterAdapter;
        ChannelPluginRewardVideoAdapter mChannelPluginRewardVideoAdapter;
        ChannelPluginSplashAdapter mChannelPluginSplashAdapter;


        /**
         * Channel and group id become the keys under which setBuilder files the adapters.
         */
        public Builder(Context pContext, String pGroupId, JCChannel pJCChannel) {
            mJCChannel = pJCChannel;
            groupId = pGroupId;
            mContext = pContext;
        }

        public Builder addPluginSDKAdapter(ChannelPluginSDKAdapter pChannelPluginSDKAdapter) {

            if (pChannelPluginSDKAdapter != null) {
                this.mChannelPluginSDKAdapter = pChannelPluginSDKAdapter;
            }
            return this;
        }

        public Builder addPluginBannerAdapter(ChannelPluginBannerAdapter pChannelPluginBannerAdapter) {
            if (pChannelPluginBannerAdapter != null) {
                this.mChannelPluginBannerAdapter = pChannelPluginBannerAdapter;
            }
            return this;
        }

        public Builder addPluginInterAdapter(ChannelPluginInterAdapter pChannelPluginInterAdapter) {
            if (pChannelPluginInterAdapter != null) {
                this.mChannelPluginInterAdapter = pChannelPluginInterAdapter;
            }
            return this;
        }

        public Builder addPluginRewardVideoAdapter(ChannelPluginRewardVideoAdapter pChannelPluginRewardVideoAdapter) {
            if (pChannelPluginRewardVideoAdapter != null) {
                this.mChannelPluginRewardVideoAdapter = pChannelPluginRewardVideoAdapter;
            }
            return this;
        }

        public Builder addPluginSplashAdapter(ChannelPluginSplashAdapter pChannelPluginSplashAdapter) {
            if (pChannelPluginSplashAdapter != null) {
                this.mChannelPluginSplashAdapter = pChannelPluginSplashAdapter;
            }
            return this;
        }

        /**
         * Registration happens only here; until this is called, none of the builder's adapters are
         * in PluginAdapterManager's maps.
         */
        public void builder() {
            setBuilder(this);
        }
    }
}
