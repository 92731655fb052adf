/*
 * Holds one JSON object of app-level settings in static fields. initData loads it from an asset,
 * and parseJson loads it from a string. Each typed getter returns its fallback ("", -1, false or
 * 0) until a load has succeeded, or when the key is absent. The named getters at the end read
 * fixed keys such as "m_gameid".
 */
package com.jc.jinchanlib.control;

import android.content.Context;
import android.text.TextUtils;

import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsCommonHelper {
    public static JSONObject sJSONObject;
    public static Context sContext;


    public static String getStrBykey(String key) {
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optString(key);
        }
        return "";
    }

    public static int getIntBykey(String key) {
        // A present key with a non-numeric value gives 0 from optInt, so -1 only signals a missing
        // key or nothing loaded.
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optInt(key);
        }
        return -1;
    }

    public static boolean getBoolBykey(String key) {
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optBoolean(key);
        }
        return false;
    }

    public static long getLongBykey(String key) {
        if (sJSONObject != null && sJSONObject.has(key)) {
            return sJSONObject.optLong(key);
        }
        return 0;
    }

    public static boolean initData(Context ctx) {
        if (ctx == null) {
            CommonLogUtil.e("jcExtlog>", "[initData] Context is null...please check...");
            return false;
        }
        // The context is stored even when loading then fails.
        sContext = ctx;
        CommonLogUtil.i("jcExtlog>", "[initData] config is empty. reload from file...");
        String adconfig_json_str = SDKUtils.getAssetString(sContext);
        if (adconfig_json_str != null && adconfig_json_str.trim().length() > 0) {
            return parseJson(adconfig_json_str);
        }
        CommonLogUtil.e("jcExtlog>", "[initData] config is null...please check...");
        return false;
    }


    public static boolean parseJson(String data) {
        // Logs the whole input text.
        CommonLogUtil.i("jcExtlog>", "parseJson data:" + data);
        if (!TextUtils.isEmpty(data)) {
            try {
                // All newlines and spaces are stripped before parsing, including those inside
                // string values, so "a b" is read as "ab". A failed parse leaves any previously
                // loaded object in place.
                sJSONObject=  new JSONObject(data.replaceAll("\n", "").replace(" ",""));
                return true;
            } catch (JSONException e) {
                CommonLogUtil.e("jcExtlog>", "[adconfig] config is parse error");
                return false;
            }

        }
        return false;
    }


    public static String getMGameid() {
        return getStrBykey("m_gameid");
    }

    public static String getMChannel() {
        return getStrBykey("m_channal");
    }


    public static String getUMENGKEY() {
        return getStrBykey("umeng_key");
    }

    public static String getUMENGChannel() {
        return getStrBykey("umeng_channal");
    }
}
