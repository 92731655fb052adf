package com.mintegral.msdk.interactiveads.report;

import android.content.Context;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.event.request.ErrorCallbackRequest;
import com.mintegral.msdk.base.common.event.request.ReportRequest;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.MintegralLog;

/**
 * Reports an interactive unit's init, load failures and status to the report server.
 */
public final class InteractiveReport {
    private InteractiveReport() {
    }

    public static void reportInit(Context context, String unitId) {
        // Each report carries a key that names the event, plus the unit id.
        send(context, new RequestParams().add("key", "ia_init").add("unit_id", unitId));
    }

    public static void reportLoadFail(Context context, String message, String unitId, CampaignEx campaign) {
        // A null campaign is sent with an empty cid.
        send(context, new RequestParams().add("key", "ia_load_fail").add("unit_id", unitId).add("msg", message)
                .add("cid", campaign == null ? "" : campaign.getId()));
    }

    public static void reportStatus(Context context, CampaignEx campaign, int status, String unitId) {
        // The campaign must not be null here, unlike in reportLoadFail.
        send(context, new RequestParams().add("key", "ia_status").add("unit_id", unitId)
                .add("status", String.valueOf(status)).add("cid", campaign.getId()));
    }

    private static void send(Context context, RequestParams params) {
        // Without a context, nothing is sent and nothing is logged.
        if (context == null) {
            return;
        }
        ReportRequest request = new ReportRequest(context);
        request.usePost();
        request.send(CommonConst.reportUrl(), params, new ErrorCallbackRequest() {
            @Override
            public void onSuccess(String result) {
                // The outcome is only logged. Callers are not told whether the report arrived.
                MintegralLog.debug("InteractiveReport", result);
            }

            @Override
            public void onErrorMessage(String message) {
                MintegralLog.debug("InteractiveReport", message);
            }
        });
    }
}
