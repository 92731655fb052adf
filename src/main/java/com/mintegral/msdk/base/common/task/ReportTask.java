package com.mintegral.msdk.base.common.task;

import com.mintegral.msdk.base.common.event.request.ErrorCallbackRequest;
import com.mintegral.msdk.base.common.net.CommonRequest;
import com.mintegral.msdk.base.common.net.RequestParams;

/**
 * A task that posts one report and logs the answer through ReportTaskListener.
 */
public final class ReportTask extends StatefulTask {
    private final String url;
    private final RequestParams params;

    public ReportTask(String url, RequestParams params) {
        this.url = url;
        this.params = params;
    }

    @Override
    public void doWork() {
        // A new listener is built for each run, and it holds this task.
        final ReportTaskListener log = new ReportTaskListener(this);
        // Success and failure both go only to the listener; the task keeps no outcome of its own.
        CommonRequest.post(url, params, new ErrorCallbackRequest() {
            @Override
            public void onSuccess(String result) {
                log.onSuccess(result);
            }

            @Override
            public void onErrorMessage(String message) {
                log.onFailure(message);
            }
        });
    }

    /**
     * Cancelling does not withdraw a request that has already been posted.
     */
    @Override
    public void onCancel() {
    }
}
