package com.mintegral.msdk.interactiveads.listener;

import com.mintegral.msdk.base.entity.CampaignEx;

import org.json.JSONArray;

import java.util.List;

/**
 * What the loader and the show activity tell the controller, on the main thread.
 */
public interface IInteractiveStatusListener {
    /**
     * Given the full list, which may be empty, before any material request is made.
     */
    void onCampaignsLoaded(List<CampaignEx> campaigns);

    void onMaterialLoaded(CampaignEx campaign);

    void onShowSuccess();

    void onShowFail(String message);

    void onLoadFail(String message);

    /**
     * The callback is given the campaigns, or null on failure.
     */
    void onLoadMore(JSONArray taskIds, LoadMoreCallback callback);

    void onZipCampaignTag(int tag);

    void onClosed();

    void onAdClick();

    void onPlayingComplete(boolean isComplete);
}
