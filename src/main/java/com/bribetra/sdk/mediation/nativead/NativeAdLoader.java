package com.bribetra.sdk.mediation.nativead;

import com.bribetra.sdk.mediation.MediationAdapter;

/**
 * A network's native ad loader.
 */
public interface NativeAdLoader extends MediationAdapter {
}
