package com.torvanix.core.model;

import com.torvanix.config.AdUnitConfig;

/**
 * Who one ad is: the request, unit and network source that the tracking events name.
 */
public class TrackingInfo {
    private final String requestId;
    private final String unitId;
    private final String format;
    private final int groupId;
    private final int trafficGroupId;
    private final int segmentId;
    private final int networkType;
    private final String networkUnitId;
    private final int refreshFlag;
    /**
     * The only mutable field. It is null until set, and toString prints "null" then.
     */
    public String showId;

    /**
     * unitConfig and spec must be non-null; their fields are read here.
     */
    public TrackingInfo(String requestId, String unitId, AdUnitConfig unitConfig, AdUnitConfig.AdapterSpec spec, boolean fromAutoLoad) {
        this.requestId = requestId;
        this.unitId = unitId;
        this.format = unitConfig.format;
        this.groupId = unitConfig.groupId;
        this.trafficGroupId = unitConfig.trafficGroupId;
        this.segmentId = unitConfig.segmentId;
        this.networkType = spec.networkFirmId;
        // The "slot_id" service extra as text. A missing key gives the string "null", not null.
        this.networkUnitId = String.valueOf(AdUnitConfig.parseServiceExtras(spec).get("slot_id"));
        // 1 for a load started by auto-load, 0 otherwise.
        this.refreshFlag = fromAutoLoad ? 1 : 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getFormat() {
        return format;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getTrafficGroupId() {
        return trafficGroupId;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getNetworkUnitId() {
        return networkUnitId;
    }

    public int getRefreshFlag() {
        return refreshFlag;
    }

    @Override
    public String toString() {
        return "request[" + requestId + "],unit[" + unitId + "],format[" + format + "],network[" + networkType + "],slot[" + networkUnitId + "],show[" + showId + "]";
    }
}
