package com.torvanix.api;

import com.torvanix.core.common.BaseAdAdapter;
import com.torvanix.core.model.TrackingInfo;

/**
 * What the listeners are told about the ad that raised a callback.
 */
public class TorvaNixAdInfo {
    public String unitId;
    public int networkFirmId;
    public String networkPlacementId;
    public String showId;

    /**
     * Never null: with no adapter or no tracking info every field stays unset (null strings,
     * networkFirmId 0).
     */
    public static TorvaNixAdInfo fromAdapter(BaseAdAdapter adapter) {
        TorvaNixAdInfo info = new TorvaNixAdInfo();
        TrackingInfo trackingInfo = adapter == null ? null : adapter.getTrackingInfo();
        if (trackingInfo != null) {
            info.unitId = trackingInfo.getUnitId();
            // networkFirmId holds the tracking info's network type.
            info.networkFirmId = trackingInfo.getNetworkType();
            info.networkPlacementId = trackingInfo.getNetworkUnitId();
            info.showId = trackingInfo.showId;
        }
        return info;
    }

    @Override
    public String toString() {
        return "unitId[" + unitId + "],networkFirmId[" + networkFirmId + "],networkPlacementId[" + networkPlacementId + "],showId[" + showId + "]";
    }
}
