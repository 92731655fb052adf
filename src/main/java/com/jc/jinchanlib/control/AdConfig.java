/*
 * Parses an ad configuration JSON once, in the constructor, into per-group lookup tables. The
 * top-level key "mainchannel" names the main channel, and every other top-level key is a group id
 * whose array lists channel objects. For each group the constructor builds a map from
 * "type_priority" keys to channels and a map from each channel to its raw JSON text. The getters
 * read these maps, and the *Params methods pull one field from a channel's "init", "inter",
 * "banner", "video" or "open" object. jcChannels collects the distinct channels seen across all
 * groups.
 */
package com.jc.jinchanlib.control;

import android.text.TextUtils;

import com.jc.gameAdapter.JCChannel;
import com.jc.jinchanlib.common.CommonLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdConfig {

    //存放配置中出现的channel
    protected List<JCChannel> jcChannels = new ArrayList<>();
    //json模式存放所有配置
    protected String json;
    /**
     * Stays null when the config text fails to parse.
     */
    protected JSONObject baseJsonObject;
    //存放主渠道
    protected JCChannel mainChannel;
    //  map<广告组id,  map<广告类型_优先级,channel>
    private Map<String, Map<String, JCChannel>> mAllGroupChannelPriorityMap = new HashMap<>();

    //  map<广告组id,  map<channel, 渠道配置json>
    public Map<String, Map<JCChannel, String>> mAllGroupChannelJSONStringMap = new HashMap<>();

    public AdConfig(String adconfig) {
        if (TextUtils.isEmpty(adconfig)) {
            CommonLogUtil.e("jcExtlog>", " config is is empty !!!!!");
        }
        json = adconfig;
        mAllGroupChannelJSONStringMap.clear();
        mAllGroupChannelPriorityMap.clear();
        try {
            // A parse failure jumps to the catch. mainChannel stays null and both maps stay empty,
            // so every group lookup returns null.
            baseJsonObject = new JSONObject(adconfig);
            // An empty object such as "{}" returns here with no groups recorded.
            if (baseJsonObject.length() == 0){
                CommonLogUtil.e("jcExtlog>", " config is not json ----> ads data is empty !!!");
                return;
            }
            // 获取主渠道
            if (baseJsonObject.has("mainchannel")){
                String mainChannelName = baseJsonObject.optString("mainchannel");
                // An unknown name leaves mainChannel null, and the unknown name is only logged.
                mainChannel =  JCChannel.getChannelByName(mainChannelName);
                if (mainChannel == null){
                    CommonLogUtil.e("jcExtlog>", "has no main channel");
                }
            }
            //解释广告数据
            Iterator<String> iterator = baseJsonObject.keys();
            // 遍历配置组
            while (iterator.hasNext()) {
                String groupid = iterator.next();
                if (groupid.equals("mainchannel")) {
                    continue;
                }
                // optJSONArray yields null for a value that is not an array, so such a group is
                // logged and skipped.
                JSONArray jsonArray = baseJsonObject.optJSONArray(groupid);
                if (jsonArray == null || jsonArray.length() == 0) {
                    CommonLogUtil.e("jcExtlog>", "group[" + groupid +"] config is not json ---> ads array is empty !!!");
                    continue;
                }

                // 遍历组内渠道
                int a_inter_index = 0;
                boolean hasH5Inter = false;
                // Both maps are built fresh for each group, so one channel can carry different
                // settings in different groups.
                Map<String, JCChannel> channelPriorityMap = new HashMap<>();
                Map<JCChannel, String> channelJsonStringMap = new HashMap<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for an element that is not an object. The outer catch
                    // then stops parsing of all remaining groups, while groups already stored are
                    // kept.
                    JSONObject temp = jsonArray.getJSONObject(i);
                    if (temp == null) {
                        CommonLogUtil.e("jcExtlog>", "config array[" + i + "] is null");
                        continue;
                    }
                    String channelName = temp.optString("name");

                    CommonLogUtil.d("jcExtlog>","group["+groupid+"] channel[" + channelName+"]--->"+temp );
                    JCChannel jcChannel = JCChannel.getChannelByName(channelName);
                    if (jcChannel == null) {
                        CommonLogUtil.e("jcExtlog>", "jcchannel is null");
                        continue;
                    }
                    // add channel
                    if (!jcChannels.contains(jcChannel)) {
                        jcChannels.add(jcChannel);
                    }

                    // 判断是否已有参数
                    if (!channelJsonStringMap.containsKey(jcChannel)) {
                        channelJsonStringMap.put(jcChannel, temp.toString());

                        // banner 是否可用
                        JSONObject baJson =temp.optJSONObject("banner");
                        // An ad type counts only when its object exists and its "status" is
                        // non-zero; a missing status reads as 0, which disables it. A missing
                        // priority reads as 0. Two channels with the same type and priority share
                        // one key, and the later one wins: two banners both at priority 1 leave
                        // only the second under "banner_1".
                        if (baJson != null && baJson.optInt("status") != 0) {
                            int priority = baJson.optInt("priority");
                            channelPriorityMap.put("banner_"+priority, jcChannel);
                        }
                        // 插屏，统计非H5渠道的数量
                        JSONObject inJson = temp.optJSONObject("inter");
                        if (inJson != null && inJson.optInt("status") != 0) {
                            int priority = inJson.optInt("priority");
                            channelPriorityMap.put("inter_"+priority , jcChannel);
                            // a_inter_index counts the enabled interstitial channels in this group
                            // that are not H5.
                            if (!jcChannel.isSame(JCChannel.CHANNEL_H5AD.getChannelName())) {
                                a_inter_index ++;
                            } else {
                                hasH5Inter = true;
                            }
                        }
                        // 视频策略
                        JSONObject vJson =temp.optJSONObject("video");
                        if (vJson != null && vJson.optInt("status") != 0) {
                            int priority = vJson.optInt("priority");
                            channelPriorityMap.put("video_"+priority, jcChannel);
                        }
                        // 开屏广告
                        JSONObject opJson =temp.optJSONObject("open");
                        if (opJson != null && opJson.optInt("status") != 0) {
                            int priority = opJson.optInt("priority");
                            channelPriorityMap.put("open_"+priority, jcChannel);
                        }

                    }
                    else {
                        CommonLogUtil.e("jcExtlog>", " jchannel is exits.  !!!");
                    }
                }
                // 去掉 inter_99，把H5放在非H5插屏渠道数量对应的位置
                channelPriorityMap.remove("inter_99");
                if (hasH5Inter) {
                    channelPriorityMap.put("inter_"+a_inter_index, JCChannel.CHANNEL_H5AD);
                }
                // A group whose entries were all skipped is still stored, with empty maps.
                mAllGroupChannelJSONStringMap.put(groupid, channelJsonStringMap);
                mAllGroupChannelPriorityMap.put(groupid, channelPriorityMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonLogUtil.e("jcExtlog>", " config is not json --->" + e.getMessage());
        }
    }

    public String getAllParamJson() {
        return json;
    }

    public JCChannel getCurrMainChannel() {
        return mainChannel;
    }

    public List<JCChannel> getJCChannels() {
        return jcChannels;
    }

    // 根据广告组获取优先级映射 // inter_20
    public Map<String, JCChannel> getChannelPriorityMap(String groupId) {
        // Returns null for an unknown group. Otherwise it returns the internal map itself, so
        // changes a caller makes show up in later lookups.
        if (mAllGroupChannelPriorityMap.containsKey(groupId)) {
             return mAllGroupChannelPriorityMap.get(groupId);
        }
        return null;
    }

    // 渠道在配置组中的json串
    public String getChannelParamJson(String groupId, JCChannel jcChannel) {
        // Returns null when the group is unknown or the channel was not configured in that group.
        Map<JCChannel, String> jsonStringMap = null;
        if (mAllGroupChannelJSONStringMap.containsKey(groupId)) {
            jsonStringMap = mAllGroupChannelJSONStringMap.get(groupId);
            if (jsonStringMap != null && jsonStringMap.containsKey(jcChannel)) {
                return jsonStringMap.get(jcChannel);
            }
        }
        return null;
    }

    // 根据渠道json获取父节点init下数据
    public String getChannelInitParams(String jsonMsg, String keyString) {
        String value = null;
        try {
            // A missing "init" object reads as a missing key ("null"). Invalid JSON yields null
            // instead.
            JSONObject initOb = new JSONObject(jsonMsg).optJSONObject("init");
            // Non-string values come back as text, so a number 5 becomes "5", and surrounding
            // whitespace is trimmed.
            value = String.valueOf(initOb == null ? null : initOb.opt(keyString)).trim(); // 取不到时为 "null"
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    // 根据 渠道名和依赖key获取数据
    public String getChannelInitParamsByGroup(String groupid, JCChannel channel, String key){
        // Looks up the channel's raw JSON in the group, then reads key from its "init" object.
        String repval = getChannelParamJson(groupid, channel);
        return getChannelInitParams(repval, key);
    }

    // 根据渠道json获取父节点inter下数据
    public String getChannelInterParams(String jsonMsg, String keyString) {
        String value = null;
        try {
            // Same lookup as getChannelInitParams, but under the "inter" object.
            JSONObject intOb = new JSONObject(jsonMsg).optJSONObject("inter");
            value = String.valueOf(intOb == null ? null : intOb.opt(keyString)).trim(); // 取不到时为 "null"
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    // 根据 渠道名和依赖key获取数据
    public String getChannelInterParamsByGroup(String groupid, JCChannel channel, String key){
        String repval = getChannelParamJson(groupid, channel);
        return getChannelInterParams(repval, key);
    }


    // 根据渠道json获取父节点banner下数据
    public String getChannelBannerParams(String jsonMsg, String keyString) {
        String value = null;
        try {
            // Same lookup as getChannelInitParams, but under the "banner" object.
            JSONObject bannerOb = new JSONObject(jsonMsg).optJSONObject("banner");
            value = String.valueOf(bannerOb == null ? null : bannerOb.opt(keyString)).trim(); // 取不到时为 "null"
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    // 根据 渠道名和依赖key获取数据
    public String getChannelBannerParamsByGroup(String groupid, JCChannel channel, String key){
        String repval = getChannelParamJson(groupid, channel);
        return getChannelBannerParams(repval, key);
    }

    // 根据渠道json获取父节点video下数据
    public String getChannelVideoParams(String jsonMsg, String keyString) {
        String value = null;
        try {
            // Same lookup as getChannelInitParams, but under the "video" object.
            JSONObject videoOb = new JSONObject(jsonMsg).optJSONObject("video");
            value = String.valueOf(videoOb == null ? null : videoOb.opt(keyString)).trim(); // 取不到时为 "null"
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    // 根据 渠道名和依赖key获取数据
    public String getChannelVideoParamsByGroup(String groupid, JCChannel channel, String key){
        String repval = getChannelParamJson(groupid, channel);
        return getChannelVideoParams(repval, key);
    }


    // 根据渠道json获取父节点open下数据
    public String getChannelOpenParams(String jsonMsg, String keyString) {
        String value = null;
        try {
            // Same lookup as getChannelInitParams, but under the "open" object.
            JSONObject openOb = new JSONObject(jsonMsg).optJSONObject("open");
            value = String.valueOf(openOb == null ? null : openOb.opt(keyString)).trim(); // 取不到时为 "null"
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    // 根据 渠道名和依赖key获取数据
    public String getChannelOpenParamsByGroup(String groupid, JCChannel channel, String key){
        String repval = getChannelParamJson(groupid, channel);
        return getChannelOpenParams(repval, key);
    }


}
