/*
 * Sends load success and integer error codes to an optional AdListener2 delegate. Error codes
 * become AdError2 events that carry the adapter passed in at construction as their source. Nothing
 * is forwarded while the delegate is null.
 */
package com.bribetra.sdk.mediation.admob;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdError2.AdEventType;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;

/**
 * Forwarde les events vers le listener
 * */
public final class EventForwarder {

    MediationAdapter parentListener = null;
    /**
     * Public and assigned directly by callers; while it is null, every notify and dispatch method
     * does nothing.
     */
    public AdListener2 delegate = null;

    public EventForwarder(final MediationAdapter adapter) {
        this.parentListener = adapter;
    }

    public final void notifyAvailable() {
        if (this.delegate != null) {
            this.delegate.onAdLoaded();
        }
    }

    public final void notifyEvent(int error) {
        if (this.delegate != null) {
            // Also the fallback: codes outside 0 to 3 keep INTERNAL_ERROR, so 7 gives
            // INTERNAL_ERROR with the message "7".
            AdEventType eventType = AdEventType.INTERNAL_ERROR;
            switch (error) {
                case 0:
                    eventType = AdEventType.INTERNAL_ERROR;
                    break;
                case 1:
                    eventType = AdEventType.REQUEST_ERROR;
                    break;
                case 2:
                    eventType = AdEventType.NETWORK_ERROR;
                    break;
                case 3:
                    eventType = AdEventType.NO_FILL;
                    break;
            }
            // The message is the raw code as text, for example "3" for NO_FILL.
            this.dispatchEvent(new AdError2(
                    this.parentListener,
                    eventType,
                    String.valueOf(error)
            ));
        }
    }

    public final void dispatchEvent(AdError2 event) {
        if (this.delegate != null) {
            this.delegate.onAdFailed(event);
        }
    }

}
