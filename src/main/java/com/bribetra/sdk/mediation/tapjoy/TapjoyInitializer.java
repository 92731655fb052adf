/*
 * Connects the Tapjoy SDK once and holds placement requests until that connection succeeds.
 * connect starts the connection and sets connecting. requestPlacement either queues a placement or
 * requests it at once, depending on connected. On success, connectListener sets the flags and
 * requests every queued placement, holding the same lock that requestPlacement and removePlacement
 * use. The static wrappers skip the Tapjoy call when SafeDK reports it disabled, and otherwise
 * time it.
 */
package com.bribetra.sdk.mediation.tapjoy;

import android.content.Context;

import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

public final class TapjoyInitializer {

    // Public methods
    public void connect(final Context context, final String sdkKey) {
        // Only a call made while neither flag is set starts a connection, so the sdkKey of any
        // later call is ignored. After onConnectFailure both flags are false again, and the next
        // call retries.
        if (this.connecting || this.connected) {
            return;
        }
        this.connecting = true;
        // An empty Hashtable goes as the connect flags. The boolean result is discarded, so the
        // outcome reaches this class only through connectListener.
        connectTapjoy(context, sdkKey, new Hashtable<String, Object>(), this.connectListener);
    }

    public void requestPlacement(final TJPlacement placement) {
        // This shares its lock with the loop in onConnectSuccess, so the set is never changed
        // while that loop iterates it.
        synchronized (this.pendingPlacements) {
            if (!this.connected) {
                // Because the queue is a HashSet, queuing the same placement twice keeps one
                // entry, and it is requested once on connect.
                this.pendingPlacements.add(placement);
            } else {
                requestContent(placement);
            }
        }
    }

    public void removePlacement(final TJPlacement placement) {
        if (placement == null) {
            return;
        }
        synchronized (this.pendingPlacements) {
            // This only affects a placement that is still queued. A placement already passed to
            // requestContent is not recalled.
            this.pendingPlacements.remove(placement);
        }
    }

    // Tapjoy SDK calls, routed through SafeDK's enable check and timing
    public static void requestContent(TJPlacement placement) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->requestContent()V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasure and stopMeasure use the same signature string, which pairs the two calls
        // for timing.
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->requestContent()V");
        placement.requestContent();
        instance.stopMeasure("Lcom/tapjoy/TJPlacement;->requestContent()V");
    }

    public static boolean connectTapjoy(Context context, String sdkKey, Hashtable flags,
            TJConnectListener listener) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->connect(Landroid/content/Context;Ljava/lang/String;Ljava/util/Hashtable;Lcom/tapjoy/TJConnectListener;)Z");
        // When disabled, this returns false and the listener is never called, so connecting stays
        // true and later connect calls return early.
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy",
                "Lcom/tapjoy/Tapjoy;->connect(Landroid/content/Context;Ljava/lang/String;Ljava/util/Hashtable;Lcom/tapjoy/TJConnectListener;)Z");
        boolean connect = Tapjoy.connect(context, sdkKey, flags, listener);
        instance.stopMeasure("Lcom/tapjoy/Tapjoy;->connect(Landroid/content/Context;Ljava/lang/String;Ljava/util/Hashtable;Lcom/tapjoy/TJConnectListener;)Z");
        return connect;
    }

    /**
     * Holds placements waiting for a connection, and is the monitor for every access to the set.
     */
    final Set<TJPlacement> pendingPlacements = new HashSet<>();
    /**
     * connecting is true from connect until either listener callback. connected becomes true only
     * in onConnectSuccess.
     */
    boolean connecting = false;
    boolean connected = false;

    private final TJConnectListener connectListener = new TJConnectListener() {

        @Override
        public void onConnectSuccess() {
            try {
                // The flags are set before draining, so a requestPlacement that gets the lock
                // afterwards takes the direct path instead of queuing.
                TapjoyInitializer.this.connecting = false;
                TapjoyInitializer.this.connected = true;
                synchronized (TapjoyInitializer.this.pendingPlacements) {
                    for (TJPlacement placement : TapjoyInitializer.this.pendingPlacements) {
                        requestContent(placement);
                    }
                    // Clearing inside the lock, after the loop, means no drained placement is
                    // requested a second time.
                    TapjoyInitializer.this.pendingPlacements.clear();
                }
            } catch (Throwable e) {
                AdLog.error("%s: %s", "TapjoyInitializationHelper#TJConnectListener.onConnectSuccess", e);
                ErrorReportingHelper.report("TapjoyInitializationHelper#TJConnectListener.onConnectSuccess", e);
            }
        }

        @Override
        public void onConnectFailure() {
            // Pending placements are kept, so a retry through connect still requests them on
            // success.
            TapjoyInitializer.this.connecting = false;
            TapjoyInitializer.this.connected = false;
        }
    };

}
