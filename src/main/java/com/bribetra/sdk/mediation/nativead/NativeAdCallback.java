package com.bribetra.sdk.mediation.nativead;

/**
 * Told by a native loader what its ads do once shown; AdMob's ads report on their own.
 */
public interface NativeAdCallback {
}
