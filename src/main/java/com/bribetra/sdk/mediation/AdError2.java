package com.bribetra.sdk.mediation;

import com.bribetra.sdk.util.mediation.MediationHelper;

/**
 * An error told by an ad network, with the network's name and code.
 */
public class AdError2 {

    /** What kind of failure an adapter reports. */
    public enum AdEventType {
        INTERNAL_ERROR, REQUEST_ERROR, NETWORK_ERROR, NO_FILL, ACTIVITY_REQUIRED
    }

    public String networkName;
    /**
     * The network's code is fixed, while the name and type may change later.
     */
    private final String code;
    public AdEventType type;

    /**
     * type stays null with this constructor.
     */
    public AdError2(String networkName, String code) {
        this.networkName = networkName;
        this.code = code;
    }

    /** An adapter's failure: the network is the adapter's, the code the network's own. */
    public AdError2(MediationAdapter adapter, AdEventType type, String code) {
        this(MediationHelper.getNetworkName(adapter), code);
        this.type = type;
    }

    public String getCode() {
        return this.code;
    }
}
