/*
 * Turns Tapjoy placement outcomes into load-listener calls. Content ready becomes onAdLoaded. A
 * failed request becomes an INTERNAL_ERROR built from the error's code and message. A completed
 * request with no available content becomes NO_FILL. Every event is dropped while no callback is
 * set, and each error names the adapter passed to the constructor as its source. The static
 * wrappers read placement and error values only when SafeDK reports Tapjoy enabled.
 */
package com.bribetra.sdk.mediation.tapjoy;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;

public final class TapjoyPlacementHandler {

    // Public methods
    public void notifyReady() {
        // Nothing is reported when no callback is set.
        if (this.callback != null) {
            this.callback.onAdLoaded();
        }
    }

    public void notifyFailure(TJError error) {
        if (this.callback != null) {
            // The text is the code and message joined by one space: code 5 with message "timeout"
            // gives "5 timeout". With Tapjoy disabled the code part is 0.
            AdError2 adError = new AdError2(this.listener, AdError2.AdEventType.INTERNAL_ERROR,
                    getErrorCode(error) + " " + getErrorMessage(error));
            this.callback.onAdFailed(adError);
        }
    }

    public void notifyNoContent(TJPlacement tjPlacement) {
        // Availability is checked before the callback, so a placement with content produces
        // nothing here and success is left to notifyReady. With Tapjoy disabled isContentAvailable
        // is false, so NO_FILL is reported.
        if (!isContentAvailable(tjPlacement) && this.callback != null) {
            // A no-fill error carries no message.
            AdError2 adError = new AdError2(this.listener, AdError2.AdEventType.NO_FILL, null);
            this.callback.onAdFailed(adError);
        }
    }

    // Tapjoy SDK calls and field reads, routed through SafeDK's enable check and timing
    public static boolean isContentAvailable(TJPlacement placement) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->isContentAvailable()Z");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->isContentAvailable()Z");
        boolean contentAvailable = placement.isContentAvailable();
        instance.stopMeasure("Lcom/tapjoy/TJPlacement;->isContentAvailable()Z");
        return contentAvailable;
    }

    public static int getErrorCode(TJError error) {
        Logger.d("TapJoy|SafeDK: Field> Lcom/tapjoy/TJError;->code:I");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            // Returns 0 when disabled, which notifyFailure then prints as the code.
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJError;->code:I");
        int code = error.code;
        instance.stopMeasure("Lcom/tapjoy/TJError;->code:I");
        return code;
    }

    public static String getErrorMessage(TJError error) {
        Logger.d("TapJoy|SafeDK: Field> Lcom/tapjoy/TJError;->message:Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJError;->message:Ljava/lang/String;");
        String message = error.message;
        instance.stopMeasure("Lcom/tapjoy/TJError;->message:Ljava/lang/String;");
        return message;
    }

    /**
     * Used only as the source named in each AdError2.
     */
    private MediationAdapter listener = null;
    /**
     * Set by the ad's setLoadListener, and package-visible for that reason.
     */
    AdListener2 callback = null;

    // Constructeur
    public TapjoyPlacementHandler(MediationAdapter listener) {
        this.listener = listener;
    }

}
