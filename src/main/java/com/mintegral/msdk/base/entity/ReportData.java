package com.mintegral.msdk.base.entity;

/**
 * One report row: a request's url, what it gave and how long it took, with the network of the
 * moment.
 */
public class ReportData {
    /**
     * Each field maps to the reportdata column of the same name.
     */
    public String url;
    public String content;
    public int status;
    public int networkType;
    public String networkTypeName;
    public int enabledState;
    public long startTime;
    public long finishTime;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    public void setEnabledState(int enabledState) {
        this.enabledState = enabledState;
    }

    /**
     * Both times are wall-clock milliseconds. The duration is finishTime minus startTime, so 1500
     * and 1800 give 300 ms.
     */
    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markFinish() {
        finishTime = System.currentTimeMillis();
    }
}
