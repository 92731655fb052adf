package com.bribetra.sdk.mediation;

/**
 * An error told by an ad network, with the network's name and code.
 */
public class AdError2 {

    public String networkName;
    private final String code;

    public AdError2(String networkName, String code) {
        this.networkName = networkName;
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
