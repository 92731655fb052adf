package com.torvanix.network.toutiao;

import com.torvanix.api.TorvaNixMediationSetting;

/**
 * Rewarded video settings for the Toutiao network (firm id 15).
 */
public class TTTorvaNixRewardedVideoSetting implements TorvaNixMediationSetting {
    /**
     * False until setRequirePermission is called.
     */
    private boolean requirePermission;

    public void setRequirePermission(boolean requirePermission) {
        this.requirePermission = requirePermission;
    }

    public boolean isRequirePermission() {
        return requirePermission;
    }
}
