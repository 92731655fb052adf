package com.mintegral.msdk.interactiveads.loader;

import android.content.Context;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.event.request.ErrorCallbackRequest;
import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.common.net.json.JsonCallback;
import com.mintegral.msdk.base.controller.SdkController;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.interactiveads.listener.IInteractiveStatusListener;
import com.mintegral.msdk.interactiveads.listener.LoadMoreCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a unit's interactive campaigns from the ad server, then the first one's page (its
 * material).
 */
public final class InteractiveLoader {
    private final Context context;
    private final String unitId;
    /**
     * Set this before calling load. load and loadMaterial call it without a null check.
     */
    private IInteractiveStatusListener listener;

    public InteractiveLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setStatusListener(IInteractiveStatusListener listener) {
        this.listener = listener;
    }

    public void load() {
        CommonRequest.get(CommonConst.adUrl(), params(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                List<CampaignEx> campaigns = campaigns(data);
                // The listener hears the list first, even when it is empty.
                listener.onCampaignsLoaded(campaigns);
                // Material is fetched only for the first campaign, and only when it has a url. A
                // missing url reads as an empty string, so isEmpty covers both cases.
                if (!campaigns.isEmpty() && !campaigns.get(0).getKeyIaUrl().isEmpty()) {
                    loadMaterial(campaigns.get(0));
                }
            }

            @Override
            public void onError(String error) {
                listener.onLoadFail(error);
            }
        });
    }

    /**
     * A "loadmore" request sends the task ids that TaskStore holds; the campaigns go to the
     * callback.
     */
    public void load(String requestType, final LoadMoreCallback callback) {
        TaskStore store = TaskStore.getInstance(context);
        if (!store.isLoadMoreEnabled()) {
            // With load more off, the callback gets null at once and no request is made.
            callback.onLoaded(null);
            return;
        }
        // task_ids is the array's JSON text, such as [3,7], or empty when none are held.
        RequestParams params = params().add("req_type", requestType)
                .add("task_ids", store.taskIds == null ? "" : store.taskIds.toString());
        CommonRequest.get(CommonConst.adUrl(), params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                // An answer with no ads gives an empty list. Null therefore means only failure or
                // load more turned off.
                callback.onLoaded(campaigns(data));
            }

            @Override
            public void onError(String error) {
                callback.onLoaded(null);
            }
        });
    }

    /**
     * Built fresh on each call, so parameters added for load more do not carry over to other
     * requests.
     */
    private RequestParams params() {
        return new RequestParams().add("app_id", SdkController.getInstance().getAppId()).add("unit_id", unitId)
                .add("ad_type", "interactive");
    }

    private void loadMaterial(final CampaignEx campaign) {
        // The page is fetched only to see that it loads. Its text is not kept, and the show
        // activity loads the url again.
        CommonRequest.get(campaign.getKeyIaUrl(), null, new ErrorCallbackRequest() {
            @Override
            public void onSuccess(String page) {
                listener.onMaterialLoaded(campaign);
            }

            @Override
            public void onErrorMessage(String message) {
                listener.onLoadFail(message);
            }
        });
    }

    private static List<CampaignEx> campaigns(JSONObject data) {
        List<CampaignEx> list = new ArrayList<>();
        // A null body, or one without an ads array, gives an empty list.
        JSONArray ads = data == null ? null : data.optJSONArray("ads");
        for (int i = 0; ads != null && i < ads.length(); i++) {
            list.add(CampaignEx.fromJson(ads.optJSONObject(i)));
        }
        return list;
    }
}
