/*
 * Wraps the IronSource interstitial API behind the MediationAdapter interface: loadAd registers
 * one shared InterstitialListener, runs the context's initializer with the stored activity and
 * requests a load, while show and isReady call IronSource directly. Every IronSource call goes
 * through a static safedk wrapper that logs, returns early (false for readiness) when DexBridge
 * reports the SDK disabled, and times the call with StartTimeStats. A ready event goes to
 * availabilityNotifier.notifyAvailable, load failures go to the AdListener2 held in the notifier,
 * and show, close and click events go to the AdapterListener, each through CallbackDispatcher.
 * setConfig must succeed before show, since show reads placementName from the holder it builds.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.network.error.NetworkAlreadyInUseException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.util.CallbackDispatcher;
import com.bribetra.sdk.util.callback.DispatchCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class IronSourceInterstitialAdapter implements MediationAdapter {

    /**
     * Package-visible so MediationContext.createInterstitial can assign it directly; loadAd passes
     * it to the initializer and checkIntegration to AdLoadController, and destroy clears it.
     */
    Activity activity = null;
    private MediationContext context = null;
    /**
     * Stays null until setConfig succeeds; show dereferences it, so calling show first throws
     * NullPointerException.
     */
    private IronSourceConfigHolder config = null;

    /**
     * Created with this adapter; it holds the load listener given to setLoadListener and converts
     * IronSourceError into the error passed to both load and show listeners.
     */
    AvailabilityNotifier availabilityNotifier = new AvailabilityNotifier(this);
    AdapterListener adapterListener = null;

    /**
     * One listener instance reused across loads; each callback reads the adapter's listener fields
     * when it fires, so listeners set after loadAd still receive later events.
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            IronSourceInterstitialAdapter.this.availabilityNotifier.notifyAvailable();
        }

        @Override
        public void onInterstitialAdLoadFailed(final IronSourceError ironSourceError) {
            // Kept in a final local so the inner DispatchCallback can use the same notifier for
            // both the target and the error conversion.
            final AvailabilityNotifier notifier = IronSourceInterstitialAdapter.this.availabilityNotifier;
            // notifier.listener is the object handed back as dispatchTarget, which is why dispatch
            // casts it to AdListener2.
            CallbackDispatcher.dispatch(
                    "IronSourceAdListenerHelper.onLoadError",
                    notifier.listener,
                    new DispatchCallback() {
                        @Override
                        public void dispatch(Object dispatchTarget) {
                            ((AdListener2) dispatchTarget).onAdFailed(notifier.toAdError(ironSourceError));
                        }
                    }
            );
        }

        @Override
        public void onInterstitialAdOpened() {
            // unused
        }

        @Override
        public void onInterstitialAdClosed() {
            // The close event carries this adapter as its source, as the click and show-failure
            // events do.
            CallbackDispatcher.dispatch(
                    "IronSourceInterstitialMediationAdapter.onInterstitialAdClosed",
                    IronSourceInterstitialAdapter.this.adapterListener,
                    new DispatchCallback() {
                        @Override
                        public void dispatch(Object dispatchTarget) {
                            ((AdapterListener) dispatchTarget).onAdClosed(IronSourceInterstitialAdapter.this);
                        }
                    }
            );
        }

        @Override
        public void onInterstitialAdShowFailed(final IronSourceError ironSourceError) {
            // Show failures reuse the notifier's conversion, so load and show errors are mapped
            // the same way.
            CallbackDispatcher.dispatch(
                    "IronSourceInterstitialMediationAdapter.onInterstitialAdShowFailed",
                    IronSourceInterstitialAdapter.this.adapterListener,
                    new DispatchCallback() {
                        @Override
                        public void dispatch(Object dispatchTarget) {
                            ((AdapterListener) dispatchTarget).onAdShowFailed(
                                    IronSourceInterstitialAdapter.this,
                                    IronSourceInterstitialAdapter.this.availabilityNotifier.toAdError(ironSourceError)
                            );
                        }
                    }
            );
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            // Unlike close, click and show failure, onAdShown is called without an adapter
            // argument.
            CallbackDispatcher.dispatch(
                    "IronSourceInterstitialMediationAdapter.onInterstitialAdShowSucceeded",
                    IronSourceInterstitialAdapter.this.adapterListener,
                    new DispatchCallback() {
                        @Override
                        public void dispatch(Object dispatchTarget) {
                            ((AdapterListener) dispatchTarget).onAdShown();
                        }
                    }
            );
        }

        @Override
        public void onInterstitialAdClicked() {
            CallbackDispatcher.dispatch(
                    "IronSourceInterstitialMediationAdapter.onInterstitialAdClicked",
                    IronSourceInterstitialAdapter.this.adapterListener,
                    new DispatchCallback() {
                        @Override
                        public void dispatch(Object dispatchTarget) {
                            ((AdapterListener) dispatchTarget).onAdClicked(IronSourceInterstitialAdapter.this);
                        }
                    }
            );
        }
    };

    /**
     * The context is needed later: setConfig reads its name, loadAd its initializer and
     * getProvider returns it.
     */
    public IronSourceInterstitialAdapter(MediationContext mediationContext) {
        super();
        this.context = mediationContext;
    }

    // appels IronSource instrumentés par SafeDK : ignorés si le SDK est désactivé
    public static boolean safedkIsInterstitialReady() {
        // The log line comes before the enabled check, so the call is logged even when it is
        // skipped; when disabled the method returns false and isReady reports not ready.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        // startMeasure and stopMeasure bracket only the IronSource call and use the same signature
        // string.
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        boolean interstitialReady = IronSource.isInterstitialReady();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        return interstitialReady;
    }

    public static void safedkLoadInterstitial() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
        // When the SDK is disabled no load is requested, so this call produces no ready or failure
        // callback.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
        IronSource.loadInterstitial();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
    }

    public static void safedkRemoveInterstitialListener() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->removeInterstitialListener()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/IronSource;->removeInterstitialListener()V");
        IronSource.removeInterstitialListener();
        instance.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->removeInterstitialListener()V");
    }

    public static void safedkSetInterstitialListener(InterstitialListener listener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
        // When disabled no listener is registered, so IronSource events for this adapter are not
        // forwarded.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
        IronSource.setInterstitialListener(listener);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
    }

    public static void safedkShowInterstitial(String placementName) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showInterstitial(Ljava/lang/String;)V");
        // The placement name is passed through unchanged from the config holder.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.supersonicads",
                "Lcom/ironsource/mediationsdk/IronSource;->showInterstitial(Ljava/lang/String;)V");
        IronSource.showInterstitial(placementName);
        instance.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showInterstitial(Ljava/lang/String;)V");
    }

    @Override
    public void checkIntegration() {
        // Builds a fresh AdLoadController with this adapter and the current activity on each call;
        // activity is null if neither createInterstitial nor setActivity has set it.
        new AdLoadController(this, this.activity).start();
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setLoadListener(AdListener2 adListener) {
        // Stored in the notifier rather than a field here, because both the ready and the
        // load-failure paths read it from there.
        this.availabilityNotifier.listener = adListener;
    }

    @Override
    public void setParams(AdParams adParams) {
        // unused
    }

    @Override
    public void setListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public void setConfig(JSONObject dynamicConfig) throws NullDynamicConfigException {
        // A null config throws with the provider name instead of building a holder, and any
        // earlier config stays in place.
        if (dynamicConfig == null) {
            throw new NullDynamicConfigException(this.context.getName());
        } else {
            this.config = new IronSourceConfigHolder(dynamicConfig);
        }
    }

    @Override
    public boolean shouldRetry(int format) {
        // Returns false for every format.
        return false;
    }

    @Override
    public AdConfig3 getConfig() {
        return this.config;
    }

    /**
     * Order matters: the listener is registered before initialization and loading so events raised
     * by either step reach it; initializer is null until MediationContext.init has run.
     */
    @Override
    public void loadAd() throws NetworkAlreadyInUseException {
        // on enregistre le listener
        safedkSetInterstitialListener(this.interstitialListener);

        // on initialise IronSource
        this.context.initializer.initialize(this.activity);

        // on charge l'interstitial
        safedkLoadInterstitial();
    }

    @Override
    public void show() {
        // Reads placementName from the holder built in setConfig.
        safedkShowInterstitial(this.config.placementName);
    }

    @Override
    public boolean isReady() {
        // Asks IronSource each time rather than tracking ready events here, so the answer follows
        // IronSource's current state.
        return safedkIsInterstitialReady();
    }

    @Override
    public void destroy() {
        // on retire le listener
        safedkRemoveInterstitialListener();

        // Only the activity is cleared; config and both listeners stay set on this adapter.
        this.activity = null;
    }

    @Override
    public MediationProvider getProvider() {
        // Returns the same context given to the constructor, which is also the MediationProvider.
        return this.context;
    }

}
