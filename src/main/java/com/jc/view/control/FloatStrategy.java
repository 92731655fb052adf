/*
 * Holds the float-view switches and intervals parsed from one strategy JSON string. Keys missing
 * from the JSON fall back to optInt's 0, which leaves every switch off, and JSON that fails to
 * parse is logged and leaves all fields at their defaults. Each is* check and canBastRequest
 * treats only 0 as off, so any other value, such as 2, counts as on.
 */
package com.jc.view.control;

import android.text.TextUtils;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.view.JCView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JC_VIEW浮标策略实体类
 */
public class FloatStrategy {
    private static final int ON = 1;
    private static final int OFF = 0;
    protected String json;
    protected JSONObject baseJsonObject;


    /**
     * Read from the "ads" key; starts OFF so a strategy built from empty JSON blocks ad requests.
     */
    private int status = OFF; // 浮标/悬浮球 开关
    private int show;
    private int excitation;
    private int excitationPacing;
    private int showCountToHide;
    private int startCountToShowFloat;
    private String groupId;
    private long adjg;
    private int ballon;
    private long balonPacing;
    private int novice;
    private String noviceUrl;


    public FloatStrategy(String json) {
        if (TextUtils.isEmpty(json))
            CommonLogUtil.e(JCView.LOGGER_TAG, "float strategy config is empty !!!!!");
        else {
            try {
                this.json = json;
                baseJsonObject = new JSONObject(this.json);
                status = baseJsonObject.optInt("ads");
                excitation = baseJsonObject.optInt("excitation");
                excitationPacing = baseJsonObject.optInt("excitationpacing");
                // Read as a number and turned into text, so a missing key gives "0".
                groupId = String.valueOf(baseJsonObject.optInt("groupId"));
                show = baseJsonObject.optInt("show");
                showCountToHide = baseJsonObject.optInt("hideshowcount");
                startCountToShowFloat = baseJsonObject.optInt("startcount");
                novice = baseJsonObject.optInt("novice");
                noviceUrl = baseJsonObject.optString("noviceurl");
                // Stored as given, with no scaling, unlike the balloon interval below.
                adjg = baseJsonObject.optInt("adjg");
                ballon = baseJsonObject.optInt("ballon");
                // A missing key defaults to 30, which becomes 30000; the multiply happens in int
                // before the value is widened to long.
                balonPacing = baseJsonObject.optInt("ballonpacing", 30) * 1000;
            } catch (JSONException e) {
                e.printStackTrace();
                CommonLogUtil.e("jcExtlog>", " float strategy config is not json --->" + e.getMessage());
            }
        }
    }

    /**
     * 是否可以请求广告
     */
    public boolean canBastRequest() {
        // For example, "ads": 1 returns true, while "ads": 0 or a missing key returns false and
        // logs it.
        if (status == OFF) {
            CommonLogUtil.e(JCView.LOGGER_TAG, "float strategy status off");
            return false;
        }
        return true;
    }

    public int getExcitation() {
        return excitation;
    }

    public int getExcitationPacing() {
        return excitationPacing;
    }


    public String getGroupId() {
        return groupId;
    }

    public boolean isShow() {
        if (show == OFF) {
            CommonLogUtil.e(JCView.LOGGER_TAG, "no show");
            return false;
        }
        return true;
    }

    public int getShowCountToHide() {
        return showCountToHide;
    }

    /**
     * 隐藏球 显示浮标的次数
     */
    public int getStartCountToShowFloat() {
        return startCountToShowFloat;
    }

    public boolean isNovice() {
        if (novice == OFF) {
            CommonLogUtil.e(JCView.LOGGER_TAG, "no novice");
            return false;
        }
        return true;
    }

    public String getNoviceUrl() {
        return noviceUrl;
    }

    /**
     * 返回浮标广告刷新时间间隔
     */
    public long getAdjg() {
        return adjg;
    }

    public boolean isShowBallon() {
        if (ballon == OFF) {
            CommonLogUtil.e(JCView.LOGGER_TAG, "no ballon");
            return false;
        }
        return true;
    }

    public long getBalonPacing() {
        return balonPacing;
    }
}
