/*
 * Listener for report results that only logs: both success and failure messages are written at
 * debug level under the tag "ReportTask", and it keeps the StatefulTask it was built for.
 */
package com.mintegral.msdk.base.common.task;

import com.mintegral.msdk.base.common.report.listener.ReportLogListener;
import com.mintegral.msdk.base.utils.MintegralLog;

final class ReportTaskListener extends ReportLogListener {
    final StatefulTask task;

    ReportTaskListener(StatefulTask task) {
        this.task = task;
    }

    @Override
    public final void onSuccess(String status) {
        MintegralLog.debug("ReportTask", status);
    }

    @Override
    public final void onFailure(String error) {
        MintegralLog.debug("ReportTask", error);
    }
}
