package com.torvanix.core.tracking;

import android.util.Log;

import com.torvanix.core.common.SdkConstants;

/**
 * Writes the agent events of an ad (video error, close) to the log.
 */
public final class AgentEventLogger {
    private AgentEventLogger() {
    }

    /**
     * segmentId comes after refreshFlag here, so positional callers must keep that order.
     */
    public static void logVideoError(String requestId, String unitId, String format, int groupId, int trafficGroupId, int networkType, String networkUnitId, int refreshFlag, int segmentId, String code, String platformCode, String platformMsg) {
        Log.i(SdkConstants.TAG, "agent video error " + ids(requestId, unitId, format, groupId, trafficGroupId, networkType, networkUnitId, refreshFlag, segmentId)
                + " code[" + code + "] platform[" + platformCode + ":" + platformMsg + "]");
    }

    public static void logClose(String requestId, String unitId, String format, int groupId, int trafficGroupId, int networkType, String networkUnitId, int refreshFlag, int segmentId, boolean isRewarded) {
        Log.i(SdkConstants.TAG, "agent close " + ids(requestId, unitId, format, groupId, trafficGroupId, networkType, networkUnitId, refreshFlag, segmentId) + " rewarded[" + isRewarded + "]");
    }

    /**
     * The group part is groupId/trafficGroupId/segmentId, not the parameter order. For example,
     * groupId 3, trafficGroupId 7 and segmentId 2 print as group[3/7/2].
     */
    private static String ids(String requestId, String unitId, String format, int groupId, int trafficGroupId, int networkType, String networkUnitId, int refreshFlag, int segmentId) {
        return "request[" + requestId + "] unit[" + unitId + "] format[" + format + "] group[" + groupId + "/" + trafficGroupId + "/" + segmentId
                + "] network[" + networkType + ":" + networkUnitId + "] refresh[" + refreshFlag + "]";
    }
}
