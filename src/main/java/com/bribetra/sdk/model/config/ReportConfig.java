package com.bribetra.sdk.model.config;

/**
 * What a report carries back to the server: the code it was asked for and the retries made.
 */
public final class ReportConfig {

    public String reportCode;
    /**
     * This starts at 0, meaning no retry has been made yet.
     */
    public int retryCount;
}
