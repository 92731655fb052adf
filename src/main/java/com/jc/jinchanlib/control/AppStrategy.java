/*
 * Parses a strategy JSON into public pacing and threshold fields and private key strings. Pacing
 * and service-time values arrive in seconds and are stored in milliseconds. The constructor also
 * pushes the log level into SDKContext. canBastRequest reports whether the "ads" switch equals ON.
 */
package com.jc.jinchanlib.control;

import android.text.TextUtils;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏策略
 */
public class AppStrategy {

    public static final int ON = 1;

    protected String json;
    protected JSONObject baseJsonObject;

    //广告开关
    protected int status = 0;
    /**
     * 插屏时间间隔
     */
    public long interShowPacing = 0L;//时间单位是毫秒

    /**
     * 视频结束是否需要显示插屏
     * 1为显示，0为不显示
     */
    public int showVideoEndNeedShowInter = 0;

    /**
     * 横幅时间间隔
     */
    public long bannerRefreshPacing;//时间单位是毫秒

    /**
     * 服务器过期时间
     */
    public long serviceTime;
    /**
     * 视频准备好后到下一个视频之间的间隔
     */
    public long videoShowPacing;//时间单位是毫秒

    /**
     * 期望进行插屏广告请求时玩家当前已经游玩的秒数gameExpected
     */
    public int gameExpected;

    /**
     * 期望进行插屏广告请求时玩家当天已经玩了的游戏局数dayExpected
     */
    public int dayExpected;

    private String umengKey;
    private String mtaKey;
    private String talkingKey;
    private String umengChannel;
    private String groupId;

    public AppStrategy(String strategyJson) {
        try {
            if (TextUtils.isEmpty(strategyJson)) {
                CommonLogUtil.e("jcExtlog>", "strategy config is is empty !!!!!");
            }
            baseJsonObject = new JSONObject(strategyJson);
            // "ads" defaults to 1 when absent, so ads stay on unless the config sets them
            // otherwise.
            status = baseJsonObject.optInt("ads", 1);

            //日志level
            SDKContext.getInstance().setLogLevel(baseJsonObject.optInt("logLevel"));

            //配置单位是秒，转为毫秒
            //插屏
            interShowPacing = baseJsonObject.optInt("interpacing");
            // An absent or zero "interpacing" falls back to "adjg", read with getInt. If "adjg" is
            // also missing, getInt throws and the catch runs, so interShowPacing stays 0. Every
            // later field then keeps its Java default, for example gameExpected stays 0 rather
            // than 5.
            if (interShowPacing == 0) {
                interShowPacing = baseJsonObject.getInt("adjg");
            }
            interShowPacing *= 1000;
            //视频
            videoShowPacing = baseJsonObject.optInt("videopacing");
            if (videoShowPacing == 0) {
                videoShowPacing = baseJsonObject.getInt("adjg");
            }
            videoShowPacing *= 1000;
            //视频结束是否显示插屏
            showVideoEndNeedShowInter = baseJsonObject.optInt("videoendshowinter");

            //banner
            bannerRefreshPacing = baseJsonObject.optInt("bannerpacing");
            if (bannerRefreshPacing == 0) {
                // The banner fallback divides the interstitial pacing back to seconds before the
                // multiply below. Example: interpacing 30 becomes 30000 ms, then 30, then
                // bannerRefreshPacing 30000 ms.
                bannerRefreshPacing = interShowPacing / 1000;
            }
            bannerRefreshPacing *= 1000;

            // The default of 30 seconds gives 30000 ms. The product is computed in int before it
            // is widened to long.
            serviceTime = 1000 * baseJsonObject.optInt("servicetime", 30);

            gameExpected = baseJsonObject.optInt("gameExpected", 5);
            dayExpected = baseJsonObject.optInt("dayExpected", 30);

            umengKey = baseJsonObject.optString("umengkey");
            mtaKey = baseJsonObject.optString("mtakey");
            talkingKey = baseJsonObject.optString("talkingkey");
            umengChannel = baseJsonObject.optString("umengchannel");

            groupId = baseJsonObject.optString("groupId");

        } catch (JSONException e) {
            e.printStackTrace();
            CommonLogUtil.e("jcExtlog>", " strategy config is not json --->" + e.getMessage());
        }
    }

    public String getGroupId() {
        return groupId;
    }


    public String getUmengKey() {
        return umengKey;
    }

    public String getMtaKey() {
        return mtaKey;
    }

    public String getTalkingKey() {
        return talkingKey;
    }

    public String getUmengChannel() {
        return umengChannel;
    }

    /**
     * If parsing failed before "ads" was read, status is still 0, so this returns false.
     */
    public boolean canBastRequest() {
        if (status != ON) {
            CommonLogUtil.e("jcExtlog>", "strategy status off");
            return false;
        }
        return true;
    }
}
