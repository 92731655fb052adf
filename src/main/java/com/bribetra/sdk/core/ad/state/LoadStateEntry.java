package com.bribetra.sdk.core.ad.state;

import com.bribetra.sdk.model.consent.NetworkConsent;

/**
 * The load state of one network, with its start and end times (epoch ms).
 */
public final class LoadStateEntry {

    /**
     * Stays NOT_LOADED until a load begins.
     */
    private LoadState state = LoadState.NOT_LOADED;
    private NetworkConsent networkInfo;
    /**
     * Boxed so that null can mean not started, or not ended yet.
     */
    public Long loadStartTime;
    public Long loadEndTime;

    public LoadState getState() {
        return this.state;
    }

    public void setState(LoadState state) {
        this.state = state;
    }

    public NetworkConsent getNetworkInfo() {
        return this.networkInfo;
    }

    public void setNetworkInfo(NetworkConsent networkInfo) {
        this.networkInfo = networkInfo;
    }
}
