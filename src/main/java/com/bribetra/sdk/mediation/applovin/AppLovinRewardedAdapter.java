/*
 * Adapts AppLovin's incentivized interstitial to the mediation RewardedAdapter interface.
 * setConfig must run before loadAd, which reads the zone id from the parsed config, unmutes the
 * provider's AppLovin SDK, creates an interstitial for that zone or the default one, and preloads
 * it; load results pass through the ErrorHandler to the listener given to setLoadListener. show
 * displays the preloaded ad in the stored activity, and AppLovin's display, click and reward
 * callbacks are relayed to the RewardCallback. Every AppLovin call goes through a static wrapper
 * that logs it and runs it, timed by StartTimeStats, only while DexBridge reports com.applovin
 * enabled.
 */
package com.bribetra.sdk.mediation.applovin;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdLoadController;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.util.StringUtils;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

import org.json.JSONObject;

public final class AppLovinRewardedAdapter implements RewardedAdapter {

    /**
     * Provider passed to the constructor; its sdk field is the AppLovinSdk used to create
     * interstitials, and getProvider returns it.
     */
    private AppLovinProvider config = null;
    Activity activity = null;
    /**
     * Null until setConfig succeeds; loadAd reads zoneId from it, so setConfig must come first.
     */
    private AppLovinConfig adParams = null;
    /**
     * Replaced on each loadAd, so a new load discards the earlier interstitial; destroy sets it
     * back to null.
     */
    private AppLovinIncentivizedInterstitial interstitial = null;
    /**
     * Built with this adapter; loadListener hands it load success and AppLovin error codes, and
     * setLoadListener fills its listener field.
     */
    ErrorHandler loader = new ErrorHandler(this);
    /**
     * Null until setListener is called; each callback below checks it, so events before then are
     * dropped.
     */
    RewardCallback listener = null;

    /**
     * Passed to preload in loadAd; both outcomes go straight to the ErrorHandler, the failure with
     * AppLovin's integer error code unchanged.
     */
    private AppLovinAdLoadListener loadListener = new AppLovinAdLoadListener() {
        @Override
        public final void adReceived(AppLovinAd appLovinAd) {
            AppLovinRewardedAdapter.this.loader.notifyLoaded();
        }

        @Override
        public final void failedToReceiveAd(int i) {
            AppLovinRewardedAdapter.this.loader.notifyFailed(i);
        }
    };

    /**
     * Only a verified reward reaches the RewardCallback; over-quota, rejected, failed-validation
     * and declined outcomes are ignored, so none of them reward the user.
     */
    private AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
        @Override
        public final void userRewardVerified(AppLovinAd appLovinAd, Map map) {
            if (AppLovinRewardedAdapter.this.listener != null) {
                AppLovinRewardedAdapter.this.listener.onUserRewarded();
            }
        }

        @Override
        public final void userOverQuota(AppLovinAd appLovinAd, Map map) {
        }

        @Override
        public final void userRewardRejected(AppLovinAd appLovinAd, Map map) {

        }

        @Override
        public final void validationRequestFailed(AppLovinAd appLovinAd, int i) {
        }

        @Override
        public final void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        }
    };

    /**
     * adHidden and the click listener below pass this adapter to the callback, so the receiver
     * knows which adapter raised the event.
     */
    private AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener() {
        @Override
        public final void adDisplayed(AppLovinAd appLovinAd) {
            if (AppLovinRewardedAdapter.this.listener != null) {
                AppLovinRewardedAdapter.this.listener.onAdShown();
            }
        }

        @Override
        public final void adHidden(AppLovinAd appLovinAd) {
            if (AppLovinRewardedAdapter.this.listener != null) {
                AppLovinRewardedAdapter.this.listener.onAdClosed(AppLovinRewardedAdapter.this);
            }
        }
    };

    private AppLovinAdClickListener clickListener = new AppLovinAdClickListener() {
        @Override
        public final void adClicked(AppLovinAd appLovinAd) {
            if (AppLovinRewardedAdapter.this.listener != null) {
                AppLovinRewardedAdapter.this.listener.onAdClicked(AppLovinRewardedAdapter.this);
            }
        }
    };

    public AppLovinRewardedAdapter(AppLovinProvider config) {
        this.config = config;
    }

    /**
     * Hands the stored activity to AdLoadController, so setActivity must run first or the
     * controller gets null.
     */
    @Override
    public final void checkIntegration() {
        new AdLoadController(this, this.activity).start();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setLoadListener(AdListener2 eventListener) {
        this.loader.listener = eventListener;
    }

    @Override
    public final void setListener(RewardCallback listener) {
        this.listener = listener;
    }

    /**
     * Empty: request parameters are not used here; the zone comes only from setConfig.
     */
    @Override
    public final void setParams(AdParams adRequest) {

    }

    @Override
    public final MediationProvider getProvider() {
        return this.config;
    }

    @Override
    public final AdConfig3 getConfig() {
        return this.adParams;
    }

    /**
     * A null object throws NullDynamicConfigException named after the provider and leaves any
     * earlier adParams in place; otherwise AppLovinConfig parses the JSON and replaces it.
     */
    @Override
    public final void setConfig(JSONObject params) throws NetworkConfigException {
        if (params == null) {
            throw new NullDynamicConfigException(this.config.getName());
        }
        this.adParams = new AppLovinConfig(params);
    }

    @Override
    public final void loadAd() {
        // The mute flag lives on the SDK's settings object, so unmuting here affects that SDK
        // instance, not just this interstitial.
        AppLovinSdkSettings settings = safedkAppLovinSdkGetSettings(this.config.sdk);
        safedkAppLovinSdkSettingsSetMuted(settings, false);
        // A zone id that StringUtils.isEmpty reports empty creates the default incentivized
        // interstitial; a non-empty one, e.g. "z1", creates one bound to that zone.
        this.interstitial = StringUtils.isEmpty(this.adParams.zoneId) ? safedkAppLovinIncentivizedInterstitialCreate(this.config.sdk) : safedkAppLovinIncentivizedInterstitialCreateForZoneId(this.adParams.zoneId, this.config.sdk);
        // Preloading is asynchronous; the result arrives later through loadListener, not from this
        // call.
        safedkAppLovinIncentivizedInterstitialPreload(this.interstitial, this.loadListener);
    }

    @Override
    public final void show() {
        // Shows in the stored activity; null is passed for the video playback listener, so
        // playback start and end are not observed.
        safedkAppLovinIncentivizedInterstitialShow(this.interstitial, this.activity, this.rewardListener, null, this.displayListener, this.clickListener);
    }

    @Override
    public final boolean isReady() {
        // False before the first loadAd, after destroy, or while the SDK is disabled, since the
        // wrapper then returns false without querying.
        return this.interstitial != null && safedkAppLovinIncentivizedInterstitialIsAdReadyToDisplay(this.interstitial);
    }

    @Override
    public final boolean shouldRetry(int errorCode) {
        // A constant false, so no error code leads this adapter to ask for a retry.
        return false;
    }

    @Override
    public final void destroy() {
        // Any showing ad is dismissed before the reference is dropped, so isReady stays false
        // until loadAd runs again.
        if (this.interstitial != null) {
            safedkAppLovinIncentivizedInterstitialDismiss(this.interstitial);
        }
        this.interstitial = null;
    }
    /**
     * Like each wrapper below, it logs the call with its method descriptor, then times the
     * AppLovin call with StartTimeStats only when DexBridge reports com.applovin enabled; when
     * disabled, creators return null, the readiness check returns false, and void calls do
     * nothing.
     */
    public static AppLovinIncentivizedInterstitial safedkAppLovinIncentivizedInterstitialCreateForZoneId(String zoneId, AppLovinSdk appShared) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
            AppLovinIncentivizedInterstitial result = AppLovinIncentivizedInterstitial.create(zoneId, appShared);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Ljava/lang/String;Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
            return result;
        }
        return null;
    }

    /**
     * Used when no zone id is configured; returns null while the SDK is disabled.
     */
    public static AppLovinIncentivizedInterstitial safedkAppLovinIncentivizedInterstitialCreate(AppLovinSdk appShared) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
            AppLovinIncentivizedInterstitial result = AppLovinIncentivizedInterstitial.create(appShared);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->create(Lcom/applovin/sdk/AppLovinSdk;)Lcom/applovin/adview/AppLovinIncentivizedInterstitial;");
            return result;
        }
        return null;
    }

    public static void safedkAppLovinIncentivizedInterstitialDismiss(AppLovinIncentivizedInterstitial interstitial) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->dismiss()V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->dismiss()V");
            interstitial.dismiss();
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->dismiss()V");
        }
    }

    /**
     * Returns false without querying when the SDK is disabled, which isReady passes on as not
     * ready.
     */
    public static boolean safedkAppLovinIncentivizedInterstitialIsAdReadyToDisplay(AppLovinIncentivizedInterstitial interstitial) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
            boolean result = interstitial.isAdReadyToDisplay();
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->isAdReadyToDisplay()Z");
            return result;
        }
        return false;
    }

    /**
     * When the SDK is disabled, preload is never called, so the listener never fires and no load
     * result is reported.
     */
    public static void safedkAppLovinIncentivizedInterstitialPreload(AppLovinIncentivizedInterstitial interstitial, AppLovinAdLoadListener listener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
            interstitial.preload(listener);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->preload(Lcom/applovin/sdk/AppLovinAdLoadListener;)V");
        }
    }

    /**
     * Forwards all five arguments unchanged to AppLovin's show, including null for a listener the
     * caller does not need, as show does for video playback.
     */
    public static void safedkAppLovinIncentivizedInterstitialShow(AppLovinIncentivizedInterstitial interstitial, Context context, AppLovinAdRewardListener rewardListener, AppLovinAdVideoPlaybackListener videoPlaybackListener, AppLovinAdDisplayListener displayListener, AppLovinAdClickListener adClickListener) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/content/Context;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/content/Context;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
            interstitial.show(context, rewardListener, videoPlaybackListener, displayListener, adClickListener);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/adview/AppLovinIncentivizedInterstitial;->show(Landroid/content/Context;Lcom/applovin/sdk/AppLovinAdRewardListener;Lcom/applovin/sdk/AppLovinAdVideoPlaybackListener;Lcom/applovin/sdk/AppLovinAdDisplayListener;Lcom/applovin/sdk/AppLovinAdClickListener;)V");
        }
    }

    public static void safedkAppLovinSdkSettingsSetMuted(AppLovinSdkSettings settings, boolean muted) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
            settings.setMuted(muted);
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdkSettings;->setMuted(Z)V");
        }
    }

    /**
     * Returns the SDK's settings object, or null without calling getSettings when the SDK is
     * disabled.
     */
    public static AppLovinSdkSettings safedkAppLovinSdkGetSettings(AppLovinSdk instance) {
        Logger.d("AppLovin|SafeDK: Call> Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
        if (DexBridge.isSDKEnabled("com.applovin")) {
            StartTimeStats.getInstance().startMeasure("com.applovin", "Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
            AppLovinSdkSettings result = instance.getSettings();
            StartTimeStats.getInstance().stopMeasure("Lcom/applovin/sdk/AppLovinSdk;->getSettings()Lcom/applovin/sdk/AppLovinSdkSettings;");
            return result;
        }
        return null;
    }
}
