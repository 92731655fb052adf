/*
 * Holds the SDK's process-wide state in one lazily created instance: the context, app id, channel
 * and start time that the game hands in, plus the ad configuration and app strategy cached in
 * shared preferences. init stores the caller's values first and then starts two asynchronous
 * loaders, whose listeners write each returned JSON string into the "mpext" preferences file.
 * getAdConfig and getAppStrategy read only that cache, so they return null until a response has
 * been stored, and they start a new request whenever the cache is empty. The rest are helpers for
 * posting work to the main thread and for checking for a VPN or HTTP proxy.
 */
package com.jc.jinchanlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.CommonUtil;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.jinchanlib.common.net.OnHttpLoaderListener;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.jinchanlib.core.net.AdConfigLoader;
import com.jc.jinchanlib.core.net.AppStrategyLoader;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

/**
 * All state lives in instance fields of the single object returned by getInstance, so every caller
 * shares one context, app id and channel.
 */
public class SDKContext
{
    /**
     * Lazily created by getInstance and never reset, so values stored by one init call stay
     * visible to every later caller.
     */
    private static SDKContext instance;

    /**
     * Passed to both loaders and used as the context for every shared-preferences read and write,
     * so it must be set, normally through init, before the config getters or request methods run.
     */
    private Context mContext;
    /**
     * Only setApplication assigns this; init does not, so it stays null unless the host calls
     * setApplication itself.
     */
    private Application mApplication;
    /**
     * Read through getChannal when a loader is built, so a later setChannal only affects requests
     * started after it.
     */
    private String mChannal;
    private String mAppKey;
    /**
     * Captured by each loader at construction, so changing it takes effect on the next request
     * only.
     */
    private String mAppId;
    /**
     * Unix time in whole seconds, recorded once per init call.
     */
    private long mGameStartTime;
    /**
     * Set only by firstStart; nothing in this class sets it on its own, so it stays false until
     * the host reports otherwise.
     */
    private boolean isFirstStart;
    /**
     * Starts at 1 and changes only through setLogLevel; the logLevel key in the cached strategy is
     * not copied here by this class.
     */
    private int logLevel = 1;
    /**
     * Bound to the main looper at construction, so anything posted through runOnMainThread runs on
     * the UI thread whatever thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Sample ad configuration with the same JSON shape the cache holds: a mainChannel name plus
     * groups keyed "1" and "2", each an array of network entries that have an init block and
     * per-format blocks (banner, inter, video, open) carrying adid, priority and status, with
     * banner also carrying location and topmargin.
     */
    private static final String TEST_ADCONFIG_CONTENT =  "{\n" +
                                                    "    \t\"mainChannel\":\"Taptap\",\n" +
                                                    "        \"1\": [\n" +
                                                    "            {\n" +
                                                    "                \"name\": \"Taptap\",\n" +
                                                    "                \"init\": {\n" +
                                                    "                    \"appid\": \"YOUR_APP_ID\",\n" +
                                                    "                    \"appkey\": \"YOUR_APP_KEY\"\n" +
                                                    "                },\n" +
                                                    "                \"banner\": {\n" +
                                                    "                    \"adid\": \"bannerid\",\n" +
                                                    "                    \"priority\": 2,\n" +
                                                    "                    \"location\": \"top\",\n" +
                                                    "                    \"topmargin\": 20,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"inter\": {\n" +
                                                    "                    \"adid\": \"YOUR_INTER_ADID\",\n" +
                                                    "                    \"priority\": 2,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"video\": {\n" +
                                                    "                    \"adid\": \"videoadid\",\t\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"open\": {\n" +
                                                    "                    \"adid\": \"videoadid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                }\n" +
                                                    "            },\n" +
                                                    "            {\n" +
                                                    "                \"name\": \"torvanix\",\n" +
                                                    "                \"viceChannel\": 1,\n" +
                                                    "                \"init\": {\n" +
                                                    "                    \"appid\": \"YOUR_APP_ID\",\n" +
                                                    "                    \"appkey\": \"YOUR_APP_KEY\"\n" +
                                                    "                },\n" +
                                                    "                \"banner\": {\n" +
                                                    "                    \"adid\": \"bannerid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"location\": \"top\",\n" +
                                                    "                    \"topmargin\": 20,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"inter\": {\n" +
                                                    "                    \"adid\": \"YOUR_INTER_ADID\",\n" +
                                                    "                    \"priority\": 0,\n" +
                                                    "                    \"status\": 1\n" +
                                                    "                },\n" +
                                                    "                \"video\": {\n" +
                                                    "                    \"adid\": \"YOUR_VIDEO_ADID\",\n" +
                                                    "                    \"priority\": 0,\n" +
                                                    "                    \"status\": 1\n" +
                                                    "                },\n" +
                                                    "                \"open\": {\n" +
                                                    "                    \"adid\": \"videoadid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                }\n" +
                                                    "            },\n" +
                                                    "            {\n" +
                                                    "                \"name\": \"h5ad\",\n" +
                                                    "                \"init\": {\n" +
                                                    "                    \"gameid\": \"YOUR_GAME_ID\",\n" +
                                                    "                    \"channelid\": \"Taptap\"\n" +
                                                    "                },\n" +
                                                    "                \"inter\": {\n" +
                                                    "                    \"adid\": \"\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 1\n" +
                                                    "                }\n" +
                                                    "            }\n" +
                                                    "        ],\n" +
                                                    "        \"2\": [\n" +
                                                    "            {\n" +
                                                    "                \"name\": \"Taptap\",\n" +
                                                    "                \"init\": {\n" +
                                                    "                    \"appid\": \"appid\",\n" +
                                                    "                    \"appkey\": \"appkey\"\n" +
                                                    "                },\n" +
                                                    "                \"banner\": {\n" +
                                                    "                    \"adid\": \"bannerid\",\n" +
                                                    "                    \"priority\": 2,\n" +
                                                    "                    \"location\": \"top\",\n" +
                                                    "                    \"topmargin\": 20,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"inter\": {\n" +
                                                    "                    \"adid\": \"interadid\",\n" +
                                                    "                    \"priority\": 2,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"video\": {\n" +
                                                    "                    \"adid\": \"videoadid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"open\": {\n" +
                                                    "                    \"adid\": \"videoadid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                }\n" +
                                                    "            },\n" +
                                                    "            {\n" +
                                                    "                \"name\": \"torvanix\",\n" +
                                                    "                \"viceChannel\": 1,\n" +
                                                    "                \"init\": {\n" +
                                                    "                    \"appid\": \"YOUR_APP_ID\",\n" +
                                                    "                    \"appkey\": \"YOUR_APP_KEY\"\n" +
                                                    "                },\n" +
                                                    "                \"banner\": {\n" +
                                                    "                    \"adid\": \"bannerid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"location\": \"top\",\n" +
                                                    "                    \"topmargin\": 20,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"inter\": {\n" +
                                                    "                    \"adid\": \"YOUR_INTER_ADID\",\n" +
                                                    "                    \"priority\": 0,\n" +
                                                    "                    \"status\": 1\n" +
                                                    "                },\n" +
                                                    "                \"video\": {\n" +
                                                    "                    \"adid\": \"videoadid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                },\n" +
                                                    "                \"open\": {\n" +
                                                    "                    \"adid\": \"videoadid\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 0\n" +
                                                    "                }\n" +
                                                    "            },\n" +
                                                    "            {\n" +
                                                    "                \"name\": \"h5ad\",\n" +
                                                    "                \"init\": {\n" +
                                                    "                    \"gameid\": \"YOUR_GAME_ID\",\n" +
                                                    "                    \"channelid\": \"Taptap\"\n" +
                                                    "                },\n" +
                                                    "                \"inter\": {\n" +
                                                    "                    \"adid\": \"\",\n" +
                                                    "                    \"priority\": 1,\n" +
                                                    "                    \"status\": 1\n" +
                                                    "                }\n" +
                                                    "            }\n" +
                                                    "        ]\n" +
                                                    "    }";
    /**
     * Sample app strategy: one flat JSON object in which some values are JSON numbers (float,
     * adjg, groupid, ads, logLevel) and others are numeric strings (interpacing "600", videopacing
     * "1200"), so whatever parses it must accept both forms.
     */
    private static final String TEST_APPSTRATEGY_CONTENT =  "{\n" +
                                                    "        \"umengchannel\": \"Taptap\",\n" +
                                                    "        \"float\": 1,\n" +
                                                    "        \"adjg\": 600,\n" +
                                                    "        \"groupid\": 1,\n" +
                                                    "        \"dayExpected\": \"30\",\n" +
                                                    "        \"ads\": 1,\n" +
                                                    "        \"umengkey\": \"asdasdas\",\n" +
                                                    "        \"interpacing\": \"600\",\n" +
                                                    "        \"talkingkey\": \"YOUR_TALKINGDATA_KEY\",\n" +
                                                    "        \"logLevel\": 1,\n" +
                                                    "        \"gameExpected\": \"1\",\n" +
                                                    "        \"mtakey\": \"YOUR_MTA_KEY\",\n" +
                                                    "        \"videoendshowinter\": \"0\",\n" +
                                                    "        \"videopacing\": \"1200\",\n" +
                                                    "        \"bannerpacing\": \"1000\",\n" +
                                                    "        \"servicetime\": \"30\"\n" +
                                                    "    }";

    /**
     * The outer null check skips the lock once the instance exists; the inner check under the
     * class lock stops two threads that both saw null from each creating an instance.
     */
    public static SDKContext getInstance() {
        if (instance==null){
            synchronized (SDKContext.class){
                if (instance==null){
                    instance = new SDKContext();
                }
            }
        }
        return instance;
    }

    /**
     * The order matters: context, app id and channel must be stored before requestAdConfig and
     * requestAppStrategy, because both loaders are built from those fields. The two requests only
     * start here; their results reach the cache later through the listeners.
     */
    public void init(Context pContext,String appid,String pChannal){
        CommonLogUtil.i("jcExtlog>","[SDKContext.init] start...appid:"+appid+",pChannal:"+pChannal);
        // Whatever context is passed is kept for the life of the singleton and used for every
        // preferences access.
        setContext(pContext);
        setAppId(appid);
        setChannal(pChannal);
        // Calling init again overwrites the start time with the time of the newer call.
        setGameStartTime();
        requestAdConfig();
        requestAppStrategy();
    }

    /**
     * Replacing the context after init changes the context used by later cache reads and by
     * loaders created afterwards.
     */
    public void setContext(Context context) {
        mContext = context;
    }

    /**
     * Comes from CommonUtil instead of a field here, so it does not depend on any context stored
     * in this class.
     */
    public Activity getCurrActivity(){
        return CommonUtil.getActivity();
    }

    public Context getContext(){
        return mContext;
    }

    public void setApplication(Application application){
        mApplication = application;
    }

    public Application getApplication(){
        return mApplication;
    }

    /**
     * Integer division drops the milliseconds, e.g. 1700000000123 ms becomes 1700000000 s.
     */
    private void setGameStartTime(){
        mGameStartTime = System.currentTimeMillis()/1000;
    }
    public long getGameStartTime() {
        return mGameStartTime;
    }

    public String getAppId() {
        return mAppId;
    }
    public void setAppId(String pAppId) {
        mAppId = pAppId;
    }

    public String getChannal() {
        return mChannal;
    }
    public void setChannal(String pChannal) {
        mChannal = pChannal;
    }

    public void firstStart(boolean first){
        this.isFirstStart=first;
    }

    public boolean isFirstStart(){
        return isFirstStart;
    }

    /**
     * Only stores the value; nothing in this class reads it to filter its own log calls.
     */
    public void setLogLevel(int level){
        logLevel = level;
    }

    public int getLogLevel(){
        return logLevel;
    }

    /**
     * Returns null whenever the cached string is missing or empty, and in that case also starts a
     * new request, so callers must handle null and ask again later. Every call made while the
     * cache is empty starts another request, so polling this before the first response is stored
     * can send several identical requests.
     */
    public AdConfig getAdConfig(){
        // The "" default makes a missing key and a stored empty string take the same path.
        String result = SharedPreferencesUtil.getString(mContext,"mpext","SPU_APP_ADCONFIG","");
        if (TextUtils.isEmpty(result)){
            requestAdConfig();
            return null;
        }else {
            CommonLogUtil.d("jcExtlog>","ads json - >" + result);
            // Builds a new AdConfig from the cached string on every call; nothing is kept in
            // memory, so each call reflects the latest stored response.
            return new AdConfig(result);
        }
    }

    /**
     * Reads mContext, mAppId and the channel at the moment it is called, so calling it before init
     * builds the loader with null values.
     */
    public void requestAdConfig(){
        AdConfigLoader adConfigLoader = new AdConfigLoader(mContext,mAppId,getChannal());
        // Request code 0 is passed to start, and none of the listener methods below look at
        // reqCode.
        adConfigLoader.start(0, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadStart");
            }

            @Override
            public void onLoadFinish(int reqCode, Object result) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadFinish");
                // Only a non-null result reaches the cache; errors, cancellation and a null result
                // all leave the previously stored config in place, so an older config stays in use
                // after a failed refresh.
                if (result != null) {
                    String json = result.toString();
                    CommonLogUtil.i("jcExtlog>", "app ads json---->:" + json);
                    // Overwrites the previous value under the same key, and the stored text is
                    // whatever result.toString() returns.
                    SharedPreferencesUtil.putString(mContext,"mpext","SPU_APP_ADCONFIG",json);
                } else {
                    CommonLogUtil.e("jcExtlog>", "app ads f!");
                }
            }

            // The failure is only logged; nothing retries, so the next attempt happens when a
            // getter finds the cache empty or a caller requests again.
            @Override
            public void onLoadError(int reqCode, String msg, JCError errorCode) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadError");
            }

            @Override
            public void onLoadCanceled(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "ads onLoadCanceled");
            }

        });
    }

    /**
     * Same cache-or-request behaviour as getAdConfig but under the SPU_APP_STRATEGY key: null and
     * a new request when the cache is empty, otherwise a new AppStrategy parsed from the stored
     * string.
     */
    public AppStrategy getAppStrategy(){
        String result = SharedPreferencesUtil.getString(mContext,"mpext","SPU_APP_STRATEGY","");
        if (TextUtils.isEmpty(result)){
            requestAppStrategy();
            return null;
        }else {
            CommonLogUtil.d("jcExtlog>","app strategy json - >" + result);
            // Parsed again on every call, so a strategy stored by a later response is picked up
            // without restarting.
            return new AppStrategy(result);
        }
    }

    /**
     * Same flow as requestAdConfig with its own loader and key, so the two downloads run
     * independently and either can succeed while the other fails.
     */
    public void requestAppStrategy(){
        AppStrategyLoader appStrategyLoader = new AppStrategyLoader(mContext,mAppId,getChannal());
        appStrategyLoader.start(0, new OnHttpLoaderListener() {
            @Override
            public void onLoadStart(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "strategy onLoadStart");
            }

            @Override
            public void onLoadFinish(int reqCode, Object result) {
                CommonLogUtil.d("jcExtlog>", "strategy onLoadFinish");
                // As with the ad config, only a non-null result replaces the cached strategy; a
                // failed load keeps the last stored one.
                if (result != null) {
                    String json = result.toString();
                    CommonLogUtil.i("jcExtlog>", "app strategy json---->:" + json);
                    SharedPreferencesUtil.putString(mContext,"mpext","SPU_APP_STRATEGY",json);
                } else {
                    CommonLogUtil.e("jcExtlog>", "app strg f!");
                }
            }

            @Override
            public void onLoadError(int reqCode, String msg, JCError errorCode) {
                // Logged only; the error message and code are not stored or passed on.
                CommonLogUtil.d("jcExtlog>", "strategy onLoadError");
            }

            @Override
            public void onLoadCanceled(int reqCode) {
                CommonLogUtil.d("jcExtlog>", "strategy onLoadCanceled");
            }

        });
    }

    /**
     * Always posts instead of running the runnable directly, so it runs asynchronously even when
     * called on the main thread, after messages already queued there.
     */
    public void runOnMainThread(Runnable runnable){
        if (mHandler!=null) mHandler.post(runnable);
        else {
            // Recreates the main-looper handler if the field is null, so posting still works in
            // that case.
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(runnable);
        }
    }

    /**
     * Returns true on the first interface that is up, has at least one address and is named "tun0"
     * or "ppp0". For example, an up "wlan0" is skipped, while an up "tun0" with one address
     * returns true at once. A null enumeration, no match, or any exception while reading
     * interfaces all end in false.
     */
    public boolean isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if(niList != null) {
                // Collections.list copies the enumeration into a list before the loop.
                for (Object itemObject : Collections.list(niList)) {
                    NetworkInterface intf = (NetworkInterface) itemObject;
                    // An interface that is down or has no addresses is skipped even when its name
                    // matches.
                    if(intf.isUp() && intf.getInterfaceAddresses().size() != 0) {
                        if("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())){
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable e) {}
        return false;
    }

    /**
     * Returns true only when both a proxy host and a port are found; the source depends on the
     * platform level, with system properties on Android 4.0 and later and android.net.Proxy on
     * earlier releases.
     */
    public boolean isWifiProxy(Context context) {
        try {
            String proxyAddress;
            int proxyPort;
            boolean is_ics_or_later = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH; //4.0以上版本
            if (is_ics_or_later) {
                // Reads the JVM-wide http.proxyHost and http.proxyPort properties instead of
                // querying the network settings through the context, so the context argument is
                // used only on the older branch.
                proxyAddress = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port property becomes -1, which the final check treats as no proxy; a
                // port that is not a number makes parseInt throw, and the catch below turns that
                // into false.
                proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            } else {
                // Only reached below API 14, where the host and port come from the context's proxy
                // settings.
                proxyAddress = Proxy.getHost(context);
                proxyPort = Proxy.getPort(context);
            }
            // Both parts are required: a host with a missing port (-1) gives false, and a port
            // without a host gives false too.
            return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        } catch (Throwable e) {
            return false;
        }
    }
}
