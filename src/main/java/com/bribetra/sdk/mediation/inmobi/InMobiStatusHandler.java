/*
 * Translates InMobi ad load outcomes into SDK listener callbacks: a success is forwarded as
 * onAdLoaded, and a failure status is mapped to an AdError2 event type and forwarded as
 * onAdFailed. Both paths read the shared listener field and report nothing while it is null.
 */
package com.bribetra.sdk.mediation.inmobi;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.inmobi.ads.InMobiAdRequestStatus;

/**
 * Cette classe gère les différents statuts de requête renvoyé par inMobi.
 */
public final class InMobiStatusHandler {

    private MediationAdapter context = null;
    /**
     * Package-visible; while it is null, onLoaded and onLoadFailed notify no one.
     */
    AdListener2 listener = null;

    /**
     * Constructeur.
     *
     * @param context le contexte.
     */
    public InMobiStatusHandler(MediationAdapter context) {
        this.context = context;
    }

    /**
     * Prévient le listener, s'il y en a un.
     */
    public final void onLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    /**
     * Transmet au listener l'erreur correspondant au statut.
     */
    public final void onLoadFailed(InMobiAdRequestStatus status) {
        // The switch overwrites this default in every case.
        AdError2.AdEventType error2EventType = AdError2.AdEventType.INTERNAL_ERROR;

        switch (status.getStatusCode()) {
            // An ad that is already active is treated as a request problem, the same as
            // REQUEST_INVALID.
            case AD_ACTIVE: {
                error2EventType = AdError2.AdEventType.REQUEST_ERROR;
                break;
            }
            // A pending request is grouped with timeouts and an unreachable network.
            case REQUEST_PENDING:
            case REQUEST_TIMED_OUT:
            case NETWORK_UNREACHABLE: {
                error2EventType = AdError2.AdEventType.NETWORK_ERROR;
                break;
            }
            case REQUEST_INVALID: {
                error2EventType = AdError2.AdEventType.REQUEST_ERROR;
                break;
            }
            case NO_FILL: {
                error2EventType = AdError2.AdEventType.NO_FILL;
                break;
            }
            case INTERNAL_ERROR:
            case SERVER_ERROR:
            case EARLY_REFRESH_REQUEST:
            default: {
                error2EventType = AdError2.AdEventType.INTERNAL_ERROR;
                break;
            }
        }

        if (this.listener != null) {
            // The status code's enum name becomes the message, so NO_FILL gives event type NO_FILL
            // with message "NO_FILL".
            AdError2 adError2 = new AdError2(this.context, error2EventType, status.getStatusCode().name());
            this.listener.onAdFailed(adError2);
        }
    }

}
