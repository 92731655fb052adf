package com.mintegral.msdk.base.common.report.listener;

/**
 * Told how a report went: the server's answer, or the error.
 */
public abstract class ReportLogListener {
    /**
     * Given the server's answer text.
     */
    public abstract void onSuccess(String status);

    /**
     * Given the error message text.
     */
    public abstract void onFailure(String error);
}
