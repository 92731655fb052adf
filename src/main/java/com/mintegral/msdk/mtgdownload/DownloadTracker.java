package com.mintegral.msdk.mtgdownload;

import android.content.Context;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.event.request.ErrorCallbackRequest;
import com.mintegral.msdk.base.common.event.request.ReportRequest;
import com.mintegral.msdk.base.common.net.RequestParams;
import com.mintegral.msdk.base.utils.MintegralLog;

/**
 * Reports that a download started, and logs its progress.
 */
final class DownloadTracker {
    /**
     * One per process. It holds the application context, so no activity is kept alive.
     */
    private static DownloadTracker instance;
    private final Context context;

    private DownloadTracker(Context context) {
        this.context = context;
    }

    static synchronized DownloadTracker getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTracker(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sends one "dl_start" report by POST. The answer and any error are only logged, never
     * retried.
     */
    void onStart(String type, String url) {
        ReportRequest request = new ReportRequest(context);
        request.usePost();
        request.send(CommonConst.reportUrl(), new RequestParams().add("key", "dl_start").add("type", type).add("url", url),
                new ErrorCallbackRequest() {
                    @Override
                    public void onSuccess(String result) {
                        MintegralLog.debug("DownloadTracker", result);
                    }

                    @Override
                    public void onErrorMessage(String message) {
                        MintegralLog.debug("DownloadTracker", message);
                    }
                });
    }

    /**
     * Progress is only logged here, never sent.
     */
    void onProgress(String type, String url, int percentage) {
        MintegralLog.debug("DownloadTracker", type + " " + url + " " + percentage + "%");
    }
}
