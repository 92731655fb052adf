/*
 * Acts as the one RewardedVideoListener that ironSource talks to and relays each event to
 * whichever listener currently sits in delegate, which adapters set on load and clear on destroy.
 * The last availability value is also cached in rewardedVideoAvailable, null until the first
 * change, so an adapter that attaches later can learn whether a change has already happened. Each
 * relay goes through a static helper that logs the call and, only when SafeDK reports the SDK
 * enabled, invokes the delegate between startMeasure and stopMeasure; otherwise the event is
 * dropped after logging.
 */
package com.bribetra.sdk.mediation.ironsource;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class IronSourceRewardedListener implements RewardedVideoListener {
    /**
     * Target of every relayed event, or null when no adapter is attached, in which case events
     * other than availability leave no trace here.
     */
    RewardedVideoListener delegate = null;
    /**
     * Tri-state: null means ironSource has not reported availability since creation or since an
     * adapter's show reset it; otherwise it holds the last reported value.
     */
    Boolean rewardedVideoAvailable = null;

    @Override
    public final void onRewardedVideoAdClicked(Placement placement) {
        // Reading the field once into a local keeps the null check and the call on the same object
        // even if delegate is swapped between them.
        RewardedVideoListener rewardedVideoListener = this.delegate;
        if (rewardedVideoListener != null) {
            measuredOnRewardedVideoAdClicked(rewardedVideoListener, placement);
        }
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        RewardedVideoListener rewardedVideoListener = this.delegate;
        if (rewardedVideoListener != null) {
            measuredOnRewardedVideoAdClosed(rewardedVideoListener);
        }
    }

    @Override
    public final void onRewardedVideoAdEnded() {
        RewardedVideoListener rewardedVideoListener = this.delegate;
        if (rewardedVideoListener != null) {
            measuredOnRewardedVideoAdEnded(rewardedVideoListener);
        }
    }

    @Override
    public final void onRewardedVideoAdOpened() {
        RewardedVideoListener rewardedVideoListener = this.delegate;
        if (rewardedVideoListener != null) {
            measuredOnRewardedVideoAdOpened(rewardedVideoListener);
        }
    }

    @Override
    public final void onRewardedVideoAdRewarded(Placement placement) {
        // Reward events with no delegate attached are dropped rather than queued, so a reward
        // arriving after destroy is not delivered.
        RewardedVideoListener rewardedVideoListener = this.delegate;
        if (rewardedVideoListener != null) {
            measuredOnRewardedVideoAdRewarded(rewardedVideoListener, placement);
        }
    }

    @Override
    public final void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        RewardedVideoListener rewardedVideoListener = this.delegate;
        // A show failure arriving with no delegate is dropped, so the error is neither converted
        // nor reported.
        if (rewardedVideoListener != null) {
            measuredOnRewardedVideoAdShowFailed(rewardedVideoListener, ironSourceError);
        }
    }

    @Override
    public final void onRewardedVideoAdStarted() {
        RewardedVideoListener rewardedVideoListener = this.delegate;
        if (rewardedVideoListener != null) {
            measuredOnRewardedVideoAdStarted(rewardedVideoListener);
        }
    }

    @Override
    public final void onRewardedVideoAvailabilityChanged(boolean available) {
        // Cached before the null check, so the value is kept even when no adapter is attached and
        // a later loadAd can act on it.
        this.rewardedVideoAvailable = Boolean.valueOf(available);
        RewardedVideoListener rewardedVideoListener = this.delegate;
        if (rewardedVideoListener != null) {
            // Forwarding, like caching, happens on each change; with the SDK disabled the cache is
            // still updated but the delegate hears nothing.
            measuredOnRewardedVideoAvailabilityChanged(rewardedVideoListener, available);
        }
    }

    // Forwards the callback only when SafeDK has the SDK enabled, timing the call.
    public static void measuredOnRewardedVideoAdRewarded(RewardedVideoListener rewardedVideoListener, Placement placement) {
        // The log line is written before the enabled check, so a dropped event still leaves a
        // debug trace.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdRewarded(Lcom/ironsource/mediationsdk/model/Placement;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            // Timing is recorded per call under the SDK key, and only for delegated calls that
            // actually run.
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdRewarded(Lcom/ironsource/mediationsdk/model/Placement;)V");
            rewardedVideoListener.onRewardedVideoAdRewarded(placement);
            // stopMeasure runs only after the listener returns; there is no finally block, so an
            // exception from the listener propagates without it.
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdRewarded(Lcom/ironsource/mediationsdk/model/Placement;)V");
        }
    }

    /**
     * Opened events are relayed and timed like the rest even when the delegate ignores them, as
     * the adapter's listener does.
     */
    public static void measuredOnRewardedVideoAdOpened(RewardedVideoListener rewardedVideoListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdOpened()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdOpened()V");
            rewardedVideoListener.onRewardedVideoAdOpened();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdOpened()V");
        }
    }

    /**
     * The IronSourceError is passed through unchanged; conversion to the mediation error type
     * happens in the adapter's listener.
     */
    public static void measuredOnRewardedVideoAdShowFailed(RewardedVideoListener rewardedVideoListener, IronSourceError ironSourceError) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
            rewardedVideoListener.onRewardedVideoAdShowFailed(ironSourceError);
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdShowFailed(Lcom/ironsource/mediationsdk/logger/IronSourceError;)V");
        }
    }

    /**
     * Relays the ended event; on the adapter's listener this has no effect beyond the timing
     * recorded here.
     */
    public static void measuredOnRewardedVideoAdEnded(RewardedVideoListener rewardedVideoListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdEnded()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdEnded()V");
            rewardedVideoListener.onRewardedVideoAdEnded();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdEnded()V");
        }
    }

    /**
     * Reached only after the cache has been updated, so the delegate and the cache agree on the
     * value when this runs.
     */
    public static void measuredOnRewardedVideoAvailabilityChanged(RewardedVideoListener rewardedVideoListener, boolean available) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAvailabilityChanged(Z)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAvailabilityChanged(Z)V");
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAvailabilityChanged(Z)V");
        }
    }

    /**
     * The started event is the one the adapter's listener turns into its shown callback, so with
     * the SDK disabled no shown event reaches the adapter's RewardCallback.
     */
    public static void measuredOnRewardedVideoAdStarted(RewardedVideoListener rewardedVideoListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdStarted()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdStarted()V");
            rewardedVideoListener.onRewardedVideoAdStarted();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdStarted()V");
        }
    }

    /**
     * The placement is forwarded as received; the adapter's listener does not read it.
     */
    public static void measuredOnRewardedVideoAdClicked(RewardedVideoListener rewardedVideoListener, Placement placement) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdClicked(Lcom/ironsource/mediationsdk/model/Placement;)V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdClicked(Lcom/ironsource/mediationsdk/model/Placement;)V");
            rewardedVideoListener.onRewardedVideoAdClicked(placement);
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdClicked(Lcom/ironsource/mediationsdk/model/Placement;)V");
        }
    }

    /**
     * The listener passed in was captured by onRewardedVideoAdClosed, so a close arriving after
     * destroy never reaches this helper.
     */
    public static void measuredOnRewardedVideoAdClosed(RewardedVideoListener rewardedVideoListener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdClosed()V");
        if (DexBridge.isSDKEnabled("com.supersonicads")) {
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdClosed()V");
            rewardedVideoListener.onRewardedVideoAdClosed();
            startTimeStats.stopMeasure("Lcom/ironsource/mediationsdk/sdk/RewardedVideoListener;->onRewardedVideoAdClosed()V");
        }
    }
}
