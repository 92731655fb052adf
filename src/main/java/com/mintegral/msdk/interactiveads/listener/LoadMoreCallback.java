package com.mintegral.msdk.interactiveads.listener;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.util.List;

/**
 * Told the campaigns a "load more" request gave, or null when it failed.
 */
public interface LoadMoreCallback {
    /**
     * The list is also null when load more is turned off in TaskStore.
     */
    void onLoaded(List<CampaignEx> campaigns);
}
