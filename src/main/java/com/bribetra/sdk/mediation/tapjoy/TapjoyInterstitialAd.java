/*
 * Serves one Tapjoy placement as a mediation interstitial. setConfig supplies the placement name.
 * loadAd makes sure the owning network adapter's shared initializer is connecting, creates and
 * tags a new placement, and hands it to that initializer, which requests it now or after connect.
 * Load results go from placementListener through placementHandler to the listener given to
 * setLoadListener. Show, dismiss and video-error events go to the AdapterListener. The expected
 * order is setConfig, then loadAd, then show once isReady is true; destroy detaches the placement.
 */
package com.bribetra.sdk.mediation.tapjoy;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

import org.json.JSONObject;

public final class TapjoyInterstitialAd implements MediationAdapter {

    // Public methods
    @Override
    public boolean shouldRetry(int adType) {
        // Never asks for a retry, whatever the ad type.
        return false;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public boolean isReady() {
        // This is false before any loadAd or after destroy. It is also false when SafeDK has
        // Tapjoy disabled, because isContentReady then returns false.
        return this.placement != null && isContentReady(this.placement);
    }

    @Override
    public void loadAd() {
        // Needs activity, set by createInterstitial or setActivity, and the network adapter's
        // config from init for the sdkKey. Once a connection is pending or done, this call returns
        // without doing anything.
        this.adapter.initializer.connect(activity.getApplicationContext(), this.adapter.config.sdkKey);
        // Each load creates a new placement and overwrites the field, using placementName from
        // setConfig. With Tapjoy disabled getPlacement returns null, and while the flag stays
        // unchanged the wrappers below return before touching it.
        this.placement = getPlacement(this.config.placementName, this.placementListener);
        setMediationName(this.placement, "BribeTra");
        setAdapterVersion(this.placement, "2.7.7");
        setVideoListener(this.placement, this.videoListener);
        // The request may wait in the initializer's queue until connect succeeds. Its outcome
        // arrives on placementListener.
        this.adapter.initializer.requestPlacement(this.placement);
    }

    @Override
    public void destroy() {
        if (this.placement != null) {
            // The video listener is cleared and the placement is taken off the pending queue, so
            // video errors no longer reach this ad and a queued request is not sent.
            setVideoListener(this.placement, null);
            this.adapter.initializer.removePlacement(this.placement);
        }
        this.placement = null;
        this.activity = null;
    }

    @Override
    public MediationProvider getProvider() {
        return this.adapter;
    }

    @Override
    public void show() {
        // Shows the placement from the last loadAd and does not check isReady itself.
        showContent(this.placement);
    }

    @Override
    public void checkIntegration() {
        new AdLoadController(this, this.activity).start();
    }

    @Override
    public void setLoadListener(AdListener2 listener) {
        // The load listener is stored on placementHandler, which placementListener calls for every
        // load outcome.
        this.placementHandler.callback = listener;
    }

    @Override
    public void setParams(AdParams displayListener) {
        /** Aucune action necessaire */
    }

    @Override
    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void setConfig(JSONObject configJson) throws NetworkConfigException {
        // A null config throws before anything changes, so any earlier config stays in place.
        if (configJson == null) {
            throw new NullDynamicConfigException("Tapjoy");
        }
        this.config = new TapjoyPlacementConfig(configJson);
    }

    // Tapjoy SDK calls, routed through SafeDK's enable check and timing
    public static boolean isContentReady(TJPlacement placement) {
        // Every wrapper here logs the call and returns a neutral value, or does nothing, when
        // SafeDK reports Tapjoy disabled. Otherwise it times the real Tapjoy call between
        // startMeasure and stopMeasure, keyed by the method signature.
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->isContentReady()Z");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->isContentReady()Z");
        boolean contentReady = placement.isContentReady();
        instance.stopMeasure("Lcom/tapjoy/TJPlacement;->isContentReady()Z");
        return contentReady;
    }

    public static void setAdapterVersion(TJPlacement placement, String version) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->setAdapterVersion(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->setAdapterVersion(Ljava/lang/String;)V");
        placement.setAdapterVersion(version);
        instance.stopMeasure("Lcom/tapjoy/TJPlacement;->setAdapterVersion(Ljava/lang/String;)V");
    }

    public static void setMediationName(TJPlacement placement, String name) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->setMediationName(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->setMediationName(Ljava/lang/String;)V");
        placement.setMediationName(name);
        instance.stopMeasure("Lcom/tapjoy/TJPlacement;->setMediationName(Ljava/lang/String;)V");
    }

    public static void setVideoListener(TJPlacement placement, TJPlacementVideoListener videoListener) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->setVideoListener(Lcom/tapjoy/TJPlacementVideoListener;)V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy",
                "Lcom/tapjoy/TJPlacement;->setVideoListener(Lcom/tapjoy/TJPlacementVideoListener;)V");
        placement.setVideoListener(videoListener);
        instance.stopMeasure("Lcom/tapjoy/TJPlacement;->setVideoListener(Lcom/tapjoy/TJPlacementVideoListener;)V");
    }

    public static void showContent(TJPlacement placement) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/TJPlacement;->showContent()V");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy", "Lcom/tapjoy/TJPlacement;->showContent()V");
        placement.showContent();
        instance.stopMeasure("Lcom/tapjoy/TJPlacement;->showContent()V");
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener placementListener) {
        Logger.d("TapJoy|SafeDK: Call> Lcom/tapjoy/Tapjoy;->getPlacement(Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)Lcom/tapjoy/TJPlacement;");
        if (!DexBridge.isSDKEnabled("com.tapjoy")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.tapjoy",
                "Lcom/tapjoy/Tapjoy;->getPlacement(Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)Lcom/tapjoy/TJPlacement;");
        TJPlacement placement = Tapjoy.getPlacement(placementName, placementListener);
        instance.stopMeasure("Lcom/tapjoy/Tapjoy;->getPlacement(Ljava/lang/String;Lcom/tapjoy/TJPlacementListener;)Lcom/tapjoy/TJPlacement;");
        return placement;
    }

    Activity activity = null;
    /**
     * The handler gets this ad so that each AdError2 it builds names this adapter as the source.
     */
    TapjoyPlacementHandler placementHandler = new TapjoyPlacementHandler(this);
    /**
     * Receives show-side events, set through setListener.
     */
    AdapterListener listener = null;

    // Private attributes
    private TapjoyNetworkAdapter adapter = null;
    private TapjoyPlacementConfig config = null;
    /**
     * Holds the placement from the last loadAd, and is reset to null by destroy.
     */
    private TJPlacement placement = null;

    // Constructor
    public TapjoyInterstitialAd(final TapjoyNetworkAdapter adapter) {
        this.adapter = adapter;
    }

    // Private properties
    private final TJPlacementListener placementListener = new TJPlacementListener() {

        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            // A successful request can still have no content. The handler reports NO_FILL only
            // when the placement has no content available; otherwise success comes later through
            // onContentReady.
            TapjoyInterstitialAd.this.placementHandler.notifyNoContent(tjPlacement);
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            // A failed request becomes an INTERNAL_ERROR load failure built from the TJError code
            // and message.
            TapjoyInterstitialAd.this.placementHandler.notifyFailure(tjError);
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            TapjoyInterstitialAd.this.placementHandler.notifyReady();
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            // Show-side events go to the AdapterListener, not the load listener, and are dropped
            // while none is set.
            if (TapjoyInterstitialAd.this.listener != null) {
                TapjoyInterstitialAd.this.listener.onAdShown();
            }
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            if (TapjoyInterstitialAd.this.listener != null) {
                TapjoyInterstitialAd.this.listener.onAdClosed(TapjoyInterstitialAd.this);
            }
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
            /** Aucune action nécessaire */
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
            /** Aucune action nécessaire */
        }
    };

    private final TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {

        @Override
        public void onVideoStart(TJPlacement placement) {/** Aucune action */}

        @Override
        public void onVideoError(TJPlacement placement, String errorMsg) {
            if (TapjoyInterstitialAd.this.listener != null) {
                // A video error while showing becomes an INTERNAL_ERROR show failure that carries
                // Tapjoy's message.
                AdError2 error = new AdError2(TapjoyInterstitialAd.this, AdError2.AdEventType.INTERNAL_ERROR, errorMsg);
                TapjoyInterstitialAd.this.listener.onAdShowFailed(TapjoyInterstitialAd.this, error);
            }
        }

        @Override
        public void onVideoComplete(TJPlacement placement) {/** Aucune action */}
    };

}
