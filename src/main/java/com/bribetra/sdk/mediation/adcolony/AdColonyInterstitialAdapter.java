/*
 * Connects AdColony interstitial and rewarded ads to the mediation layer. setConfig parses the
 * JSON into an AdColonyConfig, and loadAd reads its zoneId from it. loadAd passes this.activity to
 * the initializer, so setActivity has to run first. It then builds options with both the
 * confirmation and results dialogs disabled and requests an interstitial, using the
 * InterstitialHolder as the AdColony listener. isReady and show read the holder's interstitial
 * field, and the load and reward listeners are stored on the holder. Each direct AdColony call in
 * the class goes through a static wrapper that logs it, times it with StartTimeStats and skips it
 * when DexBridge reports the SDK disabled.
 */
package com.bribetra.sdk.mediation.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import org.json.JSONObject;

/**
 * Implements both the rewarded and interstitial adapter interfaces, which is why setListener has
 * two overloads that share the holder.
 */
public final class AdColonyInterstitialAdapter implements RewardedAdapter, com.bribetra.sdk.mediation.interstitial.MediationAdapter {

    private AdColonyMediation mediationProvider = null;

    Activity activity = null;

    private AdColonyInitializer adColonyInitializer = new AdColonyInitializer();

    /**
     * Built with this adapter, so it can be handed to AdColony as the interstitial listener while
     * staying tied to this instance.
     */
    private InterstitialHolder holder = new InterstitialHolder(this);

    /**
     * Package-private so the reward listener below can read it; it stays null unless
     * setListener(RewardCallback) is called, and rewards are then dropped.
     */
    RewardCallback callback = null;

    /**
     * Null until setConfig succeeds, so getConfig returns null and loadAd cannot read a zone id
     * before that.
     */
    private AdColonyConfig config = null;

    public AdColonyInterstitialAdapter(final AdColonyMediation mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    @Override
    public MediationProvider getProvider() {
        return this.mediationProvider;
    }

    @Override
    public AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Ignored; the only options this adapter applies are the fixed dialog settings in loadAd.
     */
    @Override
    public void setParams(AdParams adParams) {
    }

    @Override
    public void checkIntegration() {
        // Hands this adapter and the current activity to a new AdLoadController and starts it; the
        // activity is still null if setActivity has not run.
        AdLoadController adColonyInterstitialRequest = new AdLoadController(this, this.activity);
        adColonyInterstitialRequest.start();
    }

    @Override
    public boolean isReady() {
        // Needs a held interstitial that is not expired. When the SDK is disabled, safedkIsExpired
        // returns false, so any held interstitial counts as ready.
        return this.holder.interstitial != null && !safedkIsExpired(this.holder.interstitial);
    }

    @Override
    public void loadAd() {
        this.adColonyInitializer.initialize(this.activity, this.mediationProvider.userInfo);

        // Each wrapper returns its options object. When the SDK is disabled they return null
        // instead of touching AdColony.
        AdColonyAdOptions options = safedkEnableResultsDialog(
            safedkEnableConfirmationDialog(safedkNewAdOptions(), false),
            false);

        // The holder, not this adapter, receives AdColony's load callbacks for this request.
        safedkRequestInterstitial(this.config.zoneId, this.holder, options);
    }

    @Override
    public void show() {
        // The reward listener is set through a static AdColony method, so it is installed just
        // before each show in case another adapter replaced it in the meantime.
        safedkSetRewardListener(this.rewardListener);
        safedkShow(this.holder.interstitial);
    }

    @Override
    public void destroy() {
        // Identity check, so the listener is cleared only while it is still this adapter's. A
        // listener installed later by another adapter stays in place. With the SDK disabled the
        // getter returns null, which never equals rewardListener, so clearing is skipped.
        if (safedkGetRewardListener() == this.rewardListener) {
            safedkSetRewardListener(null);
        }
        this.holder.destroy();
    }

    @Override
    public boolean shouldRetry(int i) {
        // No retry for any attempt count.
        return false;
    }

    @Override
    public void setConfig(JSONObject jsonObject) throws NetworkConfigException {
        // A null config throws with the provider's name and leaves any earlier config in place.
        if (jsonObject == null) {
            throw new NullDynamicConfigException(this.mediationProvider.getName());
        }
        this.config = new AdColonyConfig(jsonObject);
    }

    /**
     * Listener pour la remontée de récompense AdColony
     */
    private final AdColonyRewardListener rewardListener = new AdColonyRewardListener() {

        @Override
        public void onReward(AdColonyReward adColonyReward) {
            // Only set through the RewardCallback overload; the AdapterListener overload leaves it
            // null, so rewards are not reported there.
            if (AdColonyInterstitialAdapter.this.callback != null) {
                AdColonyInterstitialAdapter.this.callback.onUserRewarded();
            }
        }
    };

    @Override
    public void setLoadListener(AdListener2 adListener) {
        this.holder.eventListener = adListener;
    }

    @Override
    public void setListener(AdapterListener listener) {
        // Shares the holder field with the RewardCallback overload, so whichever setListener runs
        // last is the one the holder sees.
        this.holder.rewardCallback = listener;
    }

    @Override
    public void setListener(RewardCallback rewardCallback) {
        this.callback = rewardCallback;
        // Stored twice: the reward listener reads callback, and the holder reads rewardCallback.
        this.holder.rewardCallback = rewardCallback;
    }

    // Appels AdColony mesurés par SafeDK : rendent null ou false si le SDK est désactivé

    public static AdColonyAdOptions safedkEnableConfirmationDialog(AdColonyAdOptions options, boolean enabled) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAdOptions;->enableConfirmationDialog(Z)Lcom/adcolony/sdk/AdColonyAdOptions;");
        // When the SDK is disabled it returns before any measurement starts, and the caller
        // receives null.
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        // The start and stop measurements bracket only the single AdColony call.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony",
            "Lcom/adcolony/sdk/AdColonyAdOptions;->enableConfirmationDialog(Z)Lcom/adcolony/sdk/AdColonyAdOptions;");
        AdColonyAdOptions result = options.enableConfirmationDialog(enabled);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyAdOptions;->enableConfirmationDialog(Z)Lcom/adcolony/sdk/AdColonyAdOptions;");
        return result;
    }

    public static AdColonyAdOptions safedkEnableResultsDialog(AdColonyAdOptions options, boolean enabled) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAdOptions;->enableResultsDialog(Z)Lcom/adcolony/sdk/AdColonyAdOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony",
            "Lcom/adcolony/sdk/AdColonyAdOptions;->enableResultsDialog(Z)Lcom/adcolony/sdk/AdColonyAdOptions;");
        AdColonyAdOptions result = options.enableResultsDialog(enabled);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyAdOptions;->enableResultsDialog(Z)Lcom/adcolony/sdk/AdColonyAdOptions;");
        return result;
    }

    public static AdColonyAdOptions safedkNewAdOptions() {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAdOptions;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAdOptions;-><init>()V");
        AdColonyAdOptions result = new AdColonyAdOptions();
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyAdOptions;-><init>()V");
        return result;
    }

    public static boolean safedkIsExpired(AdColonyInterstitial interstitial) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyInterstitial;->isExpired()Z");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            // False here reads as "not expired", which is what lets isReady report true when the
            // SDK is off.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyInterstitial;->isExpired()Z");
        boolean expired = interstitial.isExpired();
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyInterstitial;->isExpired()Z");
        return expired;
    }

    public static boolean safedkShow(AdColonyInterstitial interstitial) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyInterstitial;->show()Z");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            // Returns false without showing, so no ad appears and no reward listener fires from
            // this call.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyInterstitial;->show()Z");
        boolean shown = interstitial.show();
        stats.stopMeasure("Lcom/adcolony/sdk/AdColonyInterstitial;->show()Z");
        return shown;
    }

    public static AdColonyRewardListener safedkGetRewardListener() {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->getRewardListener()Lcom/adcolony/sdk/AdColonyRewardListener;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            // A null result here makes the identity check in destroy fail, so no listener is
            // cleared.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony",
            "Lcom/adcolony/sdk/AdColony;->getRewardListener()Lcom/adcolony/sdk/AdColonyRewardListener;");
        AdColonyRewardListener listener = AdColony.getRewardListener();
        stats.stopMeasure("Lcom/adcolony/sdk/AdColony;->getRewardListener()Lcom/adcolony/sdk/AdColonyRewardListener;");
        return listener;
    }

    public static boolean safedkRequestInterstitial(String zoneId, AdColonyInterstitialListener listener,
            AdColonyAdOptions options) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->requestInterstitial(Ljava/lang/String;Lcom/adcolony/sdk/AdColonyInterstitialListener;Lcom/adcolony/sdk/AdColonyAdOptions;)Z");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            // Returns false without sending the request, so AdColony never calls the holder for
            // it.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony",
            "Lcom/adcolony/sdk/AdColony;->requestInterstitial(Ljava/lang/String;Lcom/adcolony/sdk/AdColonyInterstitialListener;Lcom/adcolony/sdk/AdColonyAdOptions;)Z");
        boolean requested = AdColony.requestInterstitial(zoneId, listener, options);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColony;->requestInterstitial(Ljava/lang/String;Lcom/adcolony/sdk/AdColonyInterstitialListener;Lcom/adcolony/sdk/AdColonyAdOptions;)Z");
        return requested;
    }

    public static boolean safedkSetRewardListener(AdColonyRewardListener listener) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->setRewardListener(Lcom/adcolony/sdk/AdColonyRewardListener;)Z");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            // Returns false without changing AdColony's global listener.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.jirbo.adcolony",
            "Lcom/adcolony/sdk/AdColony;->setRewardListener(Lcom/adcolony/sdk/AdColonyRewardListener;)Z");
        boolean set = AdColony.setRewardListener(listener);
        stats.stopMeasure("Lcom/adcolony/sdk/AdColony;->setRewardListener(Lcom/adcolony/sdk/AdColonyRewardListener;)Z");
        return set;
    }

}
