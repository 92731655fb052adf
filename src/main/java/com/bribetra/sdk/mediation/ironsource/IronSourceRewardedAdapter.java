/*
 * Bridges one ironSource rewarded video placement into the mediation layer's RewardedAdapter
 * contract. loadAd installs this adapter's RewardedVideoListener as the delegate of the
 * IronSourceRewardedListener held by the MediationContext and starts the shared initializer.
 * ironSource events then arrive through that shared listener: availability changes go to
 * availabilityNotifier for the load listener, and show, click, reward and close events are
 * dispatched to adapterListener. Call setConfig and setActivity first, then loadAd, show and
 * destroy, since show reads the config's placement name and loadAd passes the activity to the
 * initializer.
 */
package com.bribetra.sdk.mediation.ironsource;

import android.app.Activity;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.network.error.NetworkAlreadyInUseException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.util.CallbackDispatcher;
import com.bribetra.sdk.util.callback.DispatchCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

public final class IronSourceRewardedAdapter implements RewardedAdapter {
    /**
     * Receiver of show-time events, set by setListener; each callback below passes it to
     * CallbackDispatcher with the event's name rather than calling it directly.
     */
    RewardCallback adapterListener = null;
    private MediationContext context = null;
    private IronSourceConfigHolder config = null;
    /**
     * ironSource events reach this object only while it sits in the shared listener's delegate
     * slot, from loadAd until a later loadAd on the same MediationContext replaces it or destroy
     * clears it.
     */
    private RewardedVideoListener rewardedVideoListener = new RewardedVideoListener() {
        @Override
        public final void onRewardedVideoAdClicked(Placement placement) {
            CallbackDispatcher.dispatch("IronSourceRewardedMediationAdapter.onRewardedVideoAdClicked", IronSourceRewardedAdapter.this.adapterListener, new DispatchCallback() {
                @Override
                public final void dispatch(Object obj) {
                    ((RewardCallback) obj).onAdClicked(IronSourceRewardedAdapter.this);
                }
            });
        }

        @Override
        public final void onRewardedVideoAdClosed() {
            CallbackDispatcher.dispatch("IronSourceRewardedMediationAdapter.onRewardedVideoAdClosed", IronSourceRewardedAdapter.this.adapterListener, new DispatchCallback() {
                @Override
                public final void dispatch(Object obj) {
                    ((RewardCallback) obj).onAdClosed(IronSourceRewardedAdapter.this);
                }
            });
        }

        @Override
        public final void onRewardedVideoAdEnded() {
        }

        @Override
        public final void onRewardedVideoAdOpened() {
        }

        @Override
        public final void onRewardedVideoAdRewarded(Placement placement) {
            CallbackDispatcher.dispatch("IronSourceRewardedMediationAdapter.onRewardedVideoAdRewarded", IronSourceRewardedAdapter.this.adapterListener, new DispatchCallback() {
                @Override
                public final void dispatch(Object obj) {
                    ((RewardCallback) obj).onUserRewarded();
                }
            });
        }

        @Override
        public final void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            // The ironSource error is converted by availabilityNotifier into the mediation layer's
            // error type before it is handed on.
            CallbackDispatcher.dispatch("IronSourceRewardedMediationAdapter.onRewardedVideoAdShowFailed", IronSourceRewardedAdapter.this.adapterListener, new DispatchCallback() {
                @Override
                public final void dispatch(Object obj) {
                    ((RewardCallback) obj).onAdShowFailed(IronSourceRewardedAdapter.this, IronSourceRewardedAdapter.this.availabilityNotifier.toAdError(ironSourceError));
                }
            });
        }

        @Override
        public final void onRewardedVideoAdStarted() {
            // Reported as shown on ironSource's started event; opened and ended, above, are
            // ignored, so started is the only show signal passed on.
            CallbackDispatcher.dispatch("IronSourceRewardedMediationAdapter.onRewardedVideoAdStarted", IronSourceRewardedAdapter.this.adapterListener, new DispatchCallback() {
                @Override
                public final void dispatch(Object obj) {
                    ((RewardCallback) obj).onAdShown();
                }
            });
        }

        @Override
        public final void onRewardedVideoAvailabilityChanged(boolean available) {
            // Availability reaches the load listener here when ironSource reports a change after
            // loadAd, and in loadAd itself when a change was already cached.
            if (available) {
                IronSourceRewardedAdapter.this.availabilityNotifier.notifyAvailable();
            } else {
                IronSourceRewardedAdapter.this.availabilityNotifier.notifyUnavailable();
            }
        }
    };
    Activity activity = null;
    /**
     * Holds the load listener set by setLoadListener and reports availability and errors for this
     * adapter.
     */
    AvailabilityNotifier availabilityNotifier = new AvailabilityNotifier(this);

    @Override
    public final boolean isReady() {
        // Asks ironSource live rather than reading the cached flag; returns false whenever SafeDK
        // has the SDK disabled.
        return measuredIsRewardedVideoAvailable();
    }

    @Override
    public final void destroy() {
        // If this adapter is still the delegate, ironSource events are dropped by the shared
        // listener after this. The cached availability flag is left for the next adapter.
        if (this.context.rewardedListener.delegate == this.rewardedVideoListener) {
            this.context.rewardedListener.delegate = null;
        }
        this.activity = null;
    }

    @Override
    public final void show() {
        // Clearing the cached flag before showing makes the next loadAd wait for a fresh
        // availability callback instead of acting on a value seen before this show.
        this.context.rewardedListener.rewardedVideoAvailable = null;
        // Needs setConfig to have run; config is null until then.
        measuredShowRewardedVideo(this.config.placementName);
    }

    @Override
    public final void loadAd() throws NetworkAlreadyInUseException {
        // The delegate is set before initializing so that an availability change raised during
        // initialize already reaches this adapter.
        this.context.rewardedListener.delegate = this.rewardedVideoListener;
        this.context.initializer.initialize(this.activity);
        // Availability is only reported once the shared listener has seen a change
        if (this.context.rewardedListener.rewardedVideoAvailable == null) {
            return;
        }
        // With a cached value present, the answer comes from a live ironSource query rather than
        // the cached Boolean; when SafeDK has the SDK disabled this reports unavailable.
        if (measuredIsRewardedVideoAvailable()) {
            this.availabilityNotifier.notifyAvailable();
        } else {
            this.availabilityNotifier.notifyUnavailable();
        }
    }

    @Override
    public final void checkIntegration() {
        // Uses the activity from setActivity, which may still be null if none was set.
        new AdLoadController(this, this.activity).start();
    }

    @Override
    public final MediationProvider getProvider() {
        return this.context;
    }

    public IronSourceRewardedAdapter(MediationContext mediationContext) {
        this.context = mediationContext;
    }

    @Override
    public final void setParams(AdParams adParams) {
    }

    @Override
    public final AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public final void setConfig(JSONObject jSONObject) throws NullDynamicConfigException {
        // A null config throws with the provider's name and keeps any config set earlier.
        if (jSONObject != null) {
            this.config = new IronSourceConfigHolder(jSONObject);
            return;
        }
        throw new NullDynamicConfigException(this.context.getName());
    }

    @Override
    public final void setActivity(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean shouldRetry(int i) {
        // No retry is requested for any attempt count.
        return false;
    }

    @Override
    public final void setLoadListener(AdListener2 adListener2) {
        // Stored on availabilityNotifier, which is what reports availability to it.
        this.availabilityNotifier.listener = adListener2;
    }

    @Override
    public final void setListener(RewardCallback rewardCallback) {
        this.adapterListener = rewardCallback;
    }

    // Forwards the call only when SafeDK has the SDK enabled, timing it.
    public static void measuredShowRewardedVideo(String str) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo(Ljava/lang/String;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo(Ljava/lang/String;)V");
            IronSource.showRewardedVideo(str);
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showRewardedVideo(Ljava/lang/String;)V");
        }
    }

    public static boolean measuredIsRewardedVideoAvailable() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->isRewardedVideoAvailable()Z");
        // With the SDK disabled this short-circuits to false without touching ironSource, so
        // isReady and loadAd both see no ad.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return false;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->isRewardedVideoAvailable()Z");
        boolean isRewardedVideoAvailable = IronSource.isRewardedVideoAvailable();
        startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->isRewardedVideoAvailable()Z");
        return isRewardedVideoAvailable;
    }
}
