package com.bribetra.sdk.mediation.interstitial;

import android.app.Activity;

/**
 * A network's full-screen ad: shown on an Activity, telling its listener shown, clicked, closed.
 */
public interface MediationAdapter extends com.bribetra.sdk.mediation.MediationAdapter {

    void setActivity(Activity activity);

    void setListener(AdapterListener listener);

    /**
     * A failure to show is thrown here to the caller as a NetworkException.
     */
    void show() throws com.bribetra.sdk.network.error.NetworkException;
}
