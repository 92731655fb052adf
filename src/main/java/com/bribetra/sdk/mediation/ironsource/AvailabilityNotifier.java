package com.bribetra.sdk.mediation.ironsource;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Tells an ironSource adapter's load listener whether an ad is available.
 */
final class AvailabilityNotifier {

    private final MediationAdapter adapter;
    /**
     * Unset until the adapter supplies one; events that arrive before then are dropped.
     */
    AdListener2 listener = null;

    AvailabilityNotifier(MediationAdapter adapter) {
        this.adapter = adapter;
    }

    void notifyAvailable() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    void notifyUnavailable() {
        if (this.listener != null) {
            // Unavailability is always reported as no fill, whatever its cause.
            this.listener.onAdFailed(new AdError2(this.adapter, AdError2.AdEventType.NO_FILL, "unavailable"));
        }
    }

    /** 509 is ironSource's no fill, 520 its missing connection. */
    AdError2 toAdError(IronSourceError error) {
        // Any other code counts as an internal error.
        AdError2.AdEventType type = error.getErrorCode() == 509 ? AdError2.AdEventType.NO_FILL
                : error.getErrorCode() == 520 ? AdError2.AdEventType.NETWORK_ERROR
                : AdError2.AdEventType.INTERNAL_ERROR;
        // The message keeps the code, e.g. code 520 with message m gives "520: m".
        return new AdError2(this.adapter, type, error.getErrorCode() + ": " + error.getErrorMessage());
    }
}
