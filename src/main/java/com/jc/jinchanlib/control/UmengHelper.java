/*
 * Reports SDK lifecycle, ad, network, install-source and game events to several analytics
 * services: Umeng (MobclickAgent), Tencent MTA (StatService) and TalkingData (TCAgent), with
 * Tenjin connected on resume. The init methods start each service and store the context in the
 * shared static sContext. Most up* methods first refresh sContext from CommonUtil.getActivity().
 * They then build one parameter set as a Map for Umeng and TalkingData and a Properties copy for
 * MTA, and send the same event id to each service. upGameEvent, upTTEvent and upInstallChannel
 * reuse whatever sContext was last stored, so an init or another up* call must come first.
 */
package com.jc.jinchanlib.control;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.PermissionUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.tenjin.android.TenjinSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UmengHelper {
	/**
	 * Shared by getStringDate for the readable timestamp sent with events; the pattern gives local
	 * time to the second, e.g. "2000-01-01 12:00:00".
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Context used by every tracking call; it is overwritten by each init method and by most event
	 * methods, so it holds the last value set.
	 */
	public static Context sContext;
	private static final String mtaVersion = "3.4.7";
	private static final String tenjinKey = "YOUR_TENJIN_API_KEY";
	private static final String EVENT_JC_NETTYPE = "event_jc_net";
	private static final String EVENT_JC_TT_EVENT = "event_jc_tt_event";
	private static final String EVENT_JC_INSTALL_CHANNEL = "event_jc_install_channel";
	public static final String INIT_NET = "init_net::";
	public static final String REQUEST_INTER_NET = "request_inter_net::";
	public static final String REQUEST_VIDEO_NET = "request_video_net::";
	public static final String NORMAL_NET = "normal_net::";
	public static String EVENT_JC_INITSDK_0 = "event_jc_initsdk_0";
	public static String EVENT_JC_INITSDK_SUCCESS = "event_jc_initsdk_success";
	public static String EVENT_JC_INITSDK_FAILURE = "event_jc_initsdk_failure";

	public static String EVENT_JC_SHOWBANNER_0 = "event_jc_showbanner_0";
	public static String EVENT_JC_SHOWBANNER = "event_jc_showBanner";
	public static String EVENT_JC_SHOWBANNER_FAILURE = "event_jc_showBannerFailure";
	public static String EVENT_JC_REQUESTINTER_0 = "event_jc_requestInter_0";
	public static String EVENT_JC_REQUESTINTER = "event_jc_requestInter";
	public static String EVENT_JC_REQUESTINTER_SUCCESS = "event_jc_requestInterSuccess";
	public static String EVENT_JC_REQUESTINTER_FAILURE = "event_jc_requestInterFailure";
	public static String EVENT_JC_SHOWINTER = "event_jc_showInter";
	public static String EVENT_JC_SHOWINTER_FAILURE = "event_jc_showInterFailure";
	public static String EVENT_JC_CLOSEINTER = "event_jc_closeInter";

	public static String EVENT_JC_REQUESTVIDEO_0 = "event_jc_requestVideo_0";
	public static String EVENT_JC_REQUESTVIDEO = "event_jc_requestVideo";
	public static String EVENT_JC_REQUESTVIDEO_SUCCESS = "event_jc_requestVideoSuccess";
	public static String EVENT_JC_REQUESTVIDEO_FAILURE = "event_jc_requestVideoFailure";

	public static String EVENT_JC_SHOWVIDEO = "event_jc_showVideo";
	public static String EVENT_JC_SHOWVIDEO_FAILURE = "event_jc_showVideoFailure";
	public static String EVENT_JC_CLOSEVIDEO = "event_jc_closeVideo";
	public static String EVENT_JC_VIDEOREWARD = "event_jc_videoReward";
	public static String EVENT_JC_SHOWSPLASH = "event_jc_showSplash";
	public static String EVENT_JC_SHOWSPLASH_FAILURE = "event_jc_showSplashFailure";

	public static String EVENT_EX_REQUESTINTER = "event_ex_requestInter";
	public static String EVENT_EX_REQUESTINTER_FAILURE = "event_ex_requestInterFailure";
	public static String EVENT_EX_SHOWINTER = "event_ex_showInter";
	public static String EVENT_EX_SHOWINTER_FAILURE = "event_ex_showInterFailure";
	public static String EVENT_EX_CLOSEINTER = "event_ex_closeInter";

	public static String EVENT_JC_FLOAT_CLICK = "event_jc_float_click";
	public static String EVENT_JC_FLOAT_NOVICE = "event_jc_float_novice";
	public static String EVENT_JC_FLOAT_ADS = "event_jc_float_ads";
	public static String EVENT_JC_FLOAT_QUIT = "event_jc_float_quit";
	public static String EVENT_JC_FLOAT_BALLON = "event_jc_float_ballon";

	public static String EVENT_JC_SIGNATURE = "event_jc_signature";

	/**
	 * 初始化UMENG统计
	 */
	public static void initUmeng(Context pContext,String key,String channel) {
		// Stored here so the later onResume/onPause calls and the reporters that do not refresh
		// the context have one to use.
		sContext = pContext;
		CommonLogUtil.i("jcExtlog>", "[initUmeng] init...key:"+key+"..channel:"+channel);
		UMConfigure.setLogEnabled(true);
		UMConfigure.init(pContext, key, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
	}

	/**
	 * 初始化mta统计
	 */
	public static void initMta(Context pContext,String appKey,String channel){
		sContext = pContext;
		try {
	        StatConfig.setDebugEnable(false);
			StatConfig.setInstallChannel(channel);
	        StatService.startStatService(pContext, appKey, mtaVersion);
		} catch (MtaSDkException e) {
			e.printStackTrace();
			CommonLogUtil.e("jcExtlog>", "mta exception---"+e);
		}
	}

	/**
	 * 初始化Tenjin并连接
	 * */
	public static void initTenjin(Context pContext,String appkey){
		// Tenjin is given its own key argument; onResume calls this method on every resume, so
		// connect() is invoked each time the app comes back.
		TenjinSDK instance = TenjinSDK.getInstance(pContext, appkey);
		instance.connect();
	}

	/**
	 * 初始化talkingData统计
	 */
	public static void initTalking(Context pContext,String key,String channel) {
		sContext = pContext;
		// Turns off TalkingData's own logging before init; uncaught exceptions are then forwarded
		// to TalkingData by the call after init.
		TCAgent.LOG_ON = false;
		TCAgent.init(pContext,key,channel);
		TCAgent.setReportUncaughtExceptions(true);
	}

	/**
	 * Forwards the resume to Umeng and MTA with the stored context, then connects Tenjin with the
	 * class's fixed tenjinKey; it needs sContext to have been set by an init or event call.
	 */
	public static void onResume(){
		MobclickAgent.onResume(sContext);
		StatService.onResume(sContext);
		initTenjin(sContext,tenjinKey);
	}

	/**
	 * Counterpart of onResume for Umeng and MTA only; Tenjin gets no pause call here.
	 */
	public static void onPause(){
		MobclickAgent.onPause(sContext);
		StatService.onPause(sContext);
	}

	public static String getStringDate() {
		Date currentTime = new Date();
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * Builds the common Umeng/TalkingData parameters; code is sent under both "code" and "msg",
	 * and "type" joins the app channel, ad channel and ad kind, e.g. adChannel "a" and type
	 * "banner" give "<channel>-[a]-banner".
	 */
	private static Map<String,String> getJcBaseParams(String code,String adChannel,String type){
		long currenTime = System.currentTimeMillis();
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("code", code);
		map.put("msg", code);
		map.put("type", AssetsCommonHelper.getMChannel()+"-["+adChannel+"]-"+type);
		map.put("currtime", ""+currenTime);
		map.put("currtime-str", getStringDate());
		// Milliseconds are divided by 1000 with integer division before the game start time from
		// SDKContext is subtracted, e.g. 90,500 ms with a start value of 30 yields "60".
		map.put("interval", ""+(currenTime/1000 - SDKContext.getInstance().getGameStartTime()));
		return map;
	}

	/**
	 * Same values as getJcBaseParams but in a Properties object for MTA; note the readable time
	 * uses the key "currtime_str" here instead of "currtime-str".
	 */
	private static Properties getJcMtaBaseParams(String code,String adChannel,String type){
		long currenTime = System.currentTimeMillis();
		Properties properties = new Properties();
		properties.put("code", code);
		properties.put("msg", code);
		properties.put("type", AssetsCommonHelper.getMChannel()+"-["+adChannel+"]-"+type);
		properties.put("currtime", ""+currenTime);
		properties.put("currtime_str", getStringDate());
		properties.put("interval", ""+(currenTime/1000 - SDKContext.getInstance().getGameStartTime()));
		return properties;
	}

	/**
	 * Each ad reporter follows the same path: refresh sContext from the current activity, build
	 * the parameters with its fixed ad kind, then send to Umeng, MTA and TalkingData in that order
	 * under the caller's event id.
	 */
	public static void upJinchanSplashEvent(String eventid,String code,String adChannel){
		sContext = CommonUtil.getActivity();
		Map<String,String> map = getJcBaseParams(code,adChannel,"splash");
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = getJcMtaBaseParams(code,adChannel,"splash");
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	public static void upJinchanInitEvent(String eventid,String code,String adChannel){
		sContext = CommonUtil.getActivity();
		Map<String,String> map = getJcBaseParams(code,adChannel,"init");
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = getJcMtaBaseParams(code,adChannel,"init");
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	public static void upJinchanInterEvent(String eventid,String code,String adChannel){
		sContext = CommonUtil.getActivity();
		// Only the interstitial reporter stops silently when no activity is available, so no
		// service receives that event.
		if(sContext == null)
			return;

		Map<String,String> map = getJcBaseParams(code,adChannel,"inter");
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = getJcMtaBaseParams(code,adChannel,"inter");
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	public static void upJinchanBannerEvent(String eventid,String code,String adChannel){
		sContext = CommonUtil.getActivity();
		Map<String,String> map = getJcBaseParams(code,adChannel,"banner");
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = getJcMtaBaseParams(code,adChannel,"banner");
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	/**
	 * Like upJinchanVideoEvent, but adds the reward flag as the string "true" or "false" to both
	 * the Map and the Properties.
	 */
	public static void upJinchanVideoRewardEvent(String eventid,String code,String adChannel,boolean isReward){
		sContext = CommonUtil.getActivity();
		Map<String,String> map = getJcBaseParams(code,adChannel,"video");
		map.put("reward", ""+isReward);
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = getJcMtaBaseParams(code,adChannel,"video");
		prop.put("reward", ""+isReward);
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	public static void upJinchanVideoEvent(String eventid,String code,String adChannel){
		sContext = CommonUtil.getActivity();
		Map<String,String> map = getJcBaseParams(code,adChannel,"video");
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = getJcMtaBaseParams(code,adChannel,"video");
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	/**
	 * Builds its parameters inline rather than through the base helpers, so it sends "channel"
	 * without the ad-channel "type" string and without "interval"; both copies share one
	 * currenTime value.
	 */
	public static void upJinchanNomalEvent(String eventid,String code){
		sContext = CommonUtil.getActivity();
		long currenTime = System.currentTimeMillis();
		Map<String,String> map = new HashMap<String,String>();
		map.put("code", code);
		map.put("msg", code);
		map.put("channel", AssetsCommonHelper.getMChannel());
		map.put("currtime", ""+currenTime);
		map.put("currtime-str", getStringDate());
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = new Properties();
		prop.put("code", code);
		prop.put("msg", code);
		prop.put("channel", AssetsCommonHelper.getMChannel());
		prop.put("currtime", ""+currenTime);
		prop.put("currtime_str", getStringDate());
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	/**
	 * Sends the given signature string with the app channel to all three services; no timestamp is
	 * attached.
	 */
	public static void upJinchanSignatureEvent(String eventid,String signature){
		sContext = CommonUtil.getActivity();
		Map<String,String> map = new HashMap<String,String>();
		map.put("signature", signature);
		map.put("channel", AssetsCommonHelper.getMChannel());
		MobclickAgent.onEvent(sContext, eventid, map);

		Properties prop = new Properties();
		prop.put("signature", signature);
		prop.put("channel", AssetsCommonHelper.getMChannel());
		StatService.trackCustomKVEvent(sContext, eventid, prop);

		TCAgent.onEvent(sContext, eventid, "", map);
	}

	/**
	 * Resolves a readable network name in order: missing permission first, then no connection,
	 * then the APN type code from CommonUtil.
	 */
	public static void upJinchanNetEvent(String code){
		sContext = CommonUtil.getActivity();
		// Unrecognised APN types are reported as "2G"
		String netName = "2G";

		if(!PermissionUtil.hasNetPermission(sContext)){
			netName = "no net permission";
		}else{
			if (!CommonUtil.isNetConnect(sContext)) {
				netName = "no net connect";
			} else {
				// Codes 0 to 4 map to the names below; any other value leaves the default set
				// above.
				int type = CommonUtil.getAPNType(sContext);
				if (type == 0) {
					netName = "no net";
				} else if (type == 1) {
					netName = "wifi";
				} else if (type == 2) {
					netName = "2G";
				} else if (type == 3) {
					netName = "3G";
				} else if (type == 4) {
					netName = "4G";
				}
			}
		}
		// The network name is appended to the caller's code, e.g. INIT_NET with type 1 sends code
		// "init_net::netType[wifi]" and net "wifi".
		upNetEvent(code+"netType["+netName+"]", netName);
	}

	/**
	 * Sends under the fixed EVENT_JC_NETTYPE id; as with the other reporters, code is duplicated
	 * into "msg".
	 */
	private static void upNetEvent(String code,String netType){
		sContext = CommonUtil.getActivity();
		CommonLogUtil.i("jcExtlog>", "Umeng upNetEvent---code["+code+"]---msg["+code+"]---net["+netType+"]");
		HashMap<String,String> map = new HashMap<String,String>();
		map.put("code", code);
		map.put("msg", code);
		map.put("net", netType);
		MobclickAgent.onEvent(sContext, EVENT_JC_NETTYPE, map);

		CommonLogUtil.i("jcExtlog>", "MTA upNetEvent---code["+code+"]---msg["+code+"]---net["+netType+"]");
		Properties prop = new Properties();
		prop.put("code", code);
		prop.put("msg", code);
		prop.put("net", netType);
		StatService.trackCustomKVEvent(sContext, EVENT_JC_NETTYPE, prop);

		TCAgent.onEvent(sContext, EVENT_JC_NETTYPE, "", map);
	}

	/**
	 * Passes the caller's map unchanged to Umeng and TalkingData only; MTA is not called, and
	 * sContext is not refreshed.
	 */
	public static void upGameEvent(String event,Map<String,String> data){
		CommonLogUtil.i("jcExtlog>", "Umeng upGameEvent---"+event);
		MobclickAgent.onEvent(sContext, event, data);

		TCAgent.onEvent(sContext, event, "", data);
	}

	/**
	 * Reports the given app id under "tt_info" to Umeng and TalkingData, using the stored
	 * sContext.
	 */
	public static void upTTEvent(String appid){
		CommonLogUtil.i("jcExtlog>", "Umeng upTTEvent---"+EVENT_JC_TT_EVENT);
		Map<String,String> data = new HashMap<String,String>();
		data.put("tt_info",appid);
		MobclickAgent.onEvent(sContext, EVENT_JC_TT_EVENT, data);

		TCAgent.onEvent(sContext, EVENT_JC_TT_EVENT, "", data);
	}

	/**
	 * Reports the installer package at most once while the stored flag stays set, since the flag
	 * is written after a report.
	 */
	public static void upInstallChannel(){
		// Flag 0, also the default when nothing is stored, means not yet reported; any other value
		// skips the whole report.
		int check = SharedPreferencesUtil.getInt(sContext,"mpext", "SPU_REPORT_INSTALL_CHANNEL_FLAG", 0);
		if(check == 0){
			String pkgName = "unknown_installer";
			try{
				PackageManager pm = sContext.getPackageManager();
				// The result is checked below because an empty or null installer name is replaced
				// by the default; if this call throws, the default set before the try is kept.
				pkgName=pm.getInstallerPackageName(sContext.getPackageName());
				if(!TextUtils.isEmpty(pkgName)){
					CommonLogUtil.i("jcExtlog>", "Umeng upInstallChannel---"+pkgName);
				}else{
					pkgName = "unknown_installer";
				}
			}catch(Throwable e){
				e.printStackTrace();
			}

			Map<String,String> data = new HashMap<String,String>();
			data.put("install",pkgName);
			MobclickAgent.onEvent(sContext, EVENT_JC_INSTALL_CHANNEL, data);

			TCAgent.onEvent(sContext, EVENT_JC_INSTALL_CHANNEL, "", data);

			// Set only after both sends, so later calls see 1 and skip the report.
			SharedPreferencesUtil.putInt(sContext,"mpext", "SPU_REPORT_INSTALL_CHANNEL_FLAG", 1);
		}
	}
}
