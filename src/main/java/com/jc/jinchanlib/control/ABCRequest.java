/*
 * Decides whether a request may go ahead. An app whose ID is in a fixed comma-separated list is
 * always allowed. Any other app is refused while a Wi-Fi proxy or a VPN is detected, and the log
 * shows which check stopped it ("w" or "v").
 */
package com.jc.jinchanlib.control;

import android.content.Context;

import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;

public class ABCRequest {
    private static final String EXCLUDE_VW_APP="APP_ID_PLACEHOLDER_1,APP_ID_PLACEHOLDER_2," +
            "APP_ID_PLACEHOLDER_3,APP_ID_PLACEHOLDER_4," +
            "APP_ID_PLACEHOLDER_5,APP_ID_PLACEHOLDER_6," +
            "APP_ID_PLACEHOLDER_7,APP_ID_PLACEHOLDER_8";
    public static boolean canReqByLocation(Context context){
        // excluded apps skip the wifi proxy / vpn check
        String[] exAppid = ABCRequest.EXCLUDE_VW_APP.split(",");
        String appid = SDKContext.getInstance().getAppId();
        for (String id : exAppid) {
            // Matching is exact and case-sensitive. A match returns before the proxy and VPN
            // checks run.
            if (appid.equals(id)){
                return true;
            }
        }
        // The proxy check runs before the VPN check, so when both apply only the "w" message is
        // logged.
        if (SDKContext.getInstance().isWifiProxy(context)) {
            CommonLogUtil.e("jcExtlog>", "[check] do nothing...by  w");
            return false;
        }
        if (SDKContext.getInstance().isVpnUsed()) {
            CommonLogUtil.e("jcExtlog>", "[check] do nothing...by  v");
            return false;
        }
        return true;
    }
}
