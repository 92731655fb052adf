package com.bribetra.sdk.mediation;

/**
 * Told by an adapter when its load ends.
 */
public interface AdListener2 {

    void onAdLoaded();

    void onAdFailed(AdError2 error);
}
