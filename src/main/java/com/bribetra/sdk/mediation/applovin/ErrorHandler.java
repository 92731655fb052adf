/*
 * Forwards AppLovin load outcomes to an AdListener2, turning a numeric error code into an AdError2
 * whose event type is chosen by the code and whose message is the code as text; with no listener
 * set, both notify methods do nothing.
 */
package com.bribetra.sdk.mediation.applovin;

import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;

public final class ErrorHandler {

    /**
     * Adapter named as the source of every AdError2 this handler builds.
     */
    private MediationAdapter provider = null;
    /**
     * Package-private so the owning adapter can assign it; while it is null, both notify methods
     * are no-ops.
     */
    AdListener2 listener = null;

    public ErrorHandler(MediationAdapter provider) {
        this.provider = provider;
    }

    public void notifyLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    public void notifyFailed(int appLovinErrorCode) {
        if (this.listener != null) {
            AdError2.AdEventType eventType = AdError2.AdEventType.INTERNAL_ERROR;

            // Example: code -102 or -103 gives NETWORK_ERROR, 204 gives NO_FILL, and any other
            // value, say 500, stays INTERNAL_ERROR; the message is the code as text, such as
            // "204".
            switch (appLovinErrorCode) {
                case -103:
                case -102:
                    eventType = AdError2.AdEventType.NETWORK_ERROR;
                    break;
                case 204:
                    eventType = AdError2.AdEventType.NO_FILL;
                    break;
                default:
                    eventType = AdError2.AdEventType.INTERNAL_ERROR;
            }

            AdError2 error = new AdError2(
                    this.provider,
                    eventType,
                    Integer.toString(appLovinErrorCode)
            );

            this.listener.onAdFailed(error);
        }
    }

}
