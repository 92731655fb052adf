package com.bribetra.sdk.mediation;

/**
 * An ad network's adapter; it lives in the package named after its network.
 */
public interface MediationAdapter {
}
