package com.bribetra.sdk.model.consent;

/**
 * The consent an ad network was given: a state, or else the network's consent string.
 */
public final class NetworkConsent {

    public String networkName;
    public ConsentState consentState;
    /**
     * Following the class rule, this or consentState carries the consent.
     */
    public String consentString;
}
