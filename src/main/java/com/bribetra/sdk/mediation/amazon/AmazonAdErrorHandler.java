/*
 * Passes Amazon ad load results to an AdListener2, turning each Amazon AdError into an AdError2
 * tied to the owning MediationAdapter. Both callbacks do nothing until listener is assigned.
 */
package com.bribetra.sdk.mediation.amazon;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdError2.AdEventType;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.amazon.device.ads.AdError;

/**
 * Gestion des erreurs Amazon
 */
public final class AmazonAdErrorHandler {

    private MediationAdapter parent = null;
    /**
     * Package-visible so code in this package can set it; while it is null, load and error events
     * are dropped.
     */
    AdListener2 listener = null;

    public AmazonAdErrorHandler(MediationAdapter parent) {
        this.parent = parent;
    }

    public final void onAdLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    public final void onAdError(AdError amazonAdError) {
        if (this.listener != null) {
            AdError2 adError = null;
            // Error codes without a specific mapping are reported as internal errors
            AdEventType adEventType = AdEventType.INTERNAL_ERROR;

            // Both network codes collapse into one type, so NETWORK_TIMEOUT is reported as
            // NETWORK_ERROR.
            switch (amazonAdError.getCode()) {
                case INTERNAL_ERROR:
                    adEventType = AdEventType.INTERNAL_ERROR;
                    break;
                case REQUEST_ERROR:
                    adEventType = AdEventType.REQUEST_ERROR;
                    break;
                case NETWORK_ERROR:
                case NETWORK_TIMEOUT:
                    adEventType = AdEventType.NETWORK_ERROR;
                    break;
                case NO_FILL:
                    adEventType = AdEventType.NO_FILL;
                    break;
                default:
                    break;
            }

            // The message keeps the Amazon code's string form ahead of Amazon's text, so the
            // original code survives the mapping.
            adError = new AdError2(this.parent, adEventType, amazonAdError.getCode() + ": " + amazonAdError.getMessage());

            this.listener.onAdFailed(adError);
        }
    }
}
