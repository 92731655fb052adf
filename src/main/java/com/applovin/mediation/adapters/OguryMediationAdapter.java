/*
 * Connects the AppLovin MAX interstitial and rewarded adapter interfaces to the static BribeTra
 * SDK. All adapter instances share one static router and one initialization flag. The first
 * initialize call sets the app key, the consent and the two SDK event listeners, and those
 * listeners feed SDK callbacks back into the router. A load registers the instance and its MAX
 * listener with the router under a fixed placement id per ad format, then reports the outcome at
 * once or, for rewarded ads, after a fetch. Every SDK call goes through a static SafeDK wrapper
 * that skips the call when that SDK is disabled and times it otherwise.
 */
package com.applovin.mediation.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.BribeTraInterstitialEventListener;
import com.bribetra.sdk.BribeTraRewardedEventListener;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The AppLovin Ogury (BribeTra) adapter for interstitial and rewarded ads.
 */
public class OguryMediationAdapter
    extends MediationAdapterBase
    implements MaxInterstitialAdapter, MaxRewardedAdapter {
  // Fixed placements, one per ad format
  private static String INTER_DEFAULT_PLACEMENT;
  /**
   * Both placement ids come from the MaxAdFormat names in safedkStaticInit, so every interstitial
   * load on any instance shares one id and every rewarded load shares another.
   */
  private static String REWARDED_DEFAULT_PLACEMENT;

  /**
   * Set by the latest load call on this instance to its format's id, and handed to the router in
   * onDestroy; it stays null until a load has run.
   */
  private String placementId;

  /**
   * One router for the whole process: the SDK listeners are set globally once, so every SDK event
   * is routed by placement id rather than by adapter instance.
   */
  private static OguryMediationAdapterRouter ROUTER;
  /**
   * Static so the SDK setup in initialize runs at most once across all adapter instances.
   */
  private static AtomicBoolean INITIALIZED;

  static {
    // The static fields are assigned only inside safedkStaticInit, which runs only when the
    // com.applovin SDK is enabled; otherwise they keep Java's default null.
    Logger.d("AppLovin|SafeDK: Execution> Lcom/applovin/mediation/adapters/OguryMediationAdapter;-><clinit>()V");
    if (DexBridge.isSDKEnabled("com.applovin")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      // The initializer run is timed under the com.applovin key, between startMeasure and
      // stopMeasure with the same signature string.
      instance.startMeasure("com.applovin",
          "Lcom/applovin/mediation/adapters/OguryMediationAdapter;-><clinit>()V");
      safedkStaticInit();
      instance.stopMeasure("Lcom/applovin/mediation/adapters/OguryMediationAdapter;-><clinit>()V");
    }
  }

  static void safedkStaticInit() {
    INTER_DEFAULT_PLACEMENT = MaxAdFormat.INTERSTITIAL.toString();
    REWARDED_DEFAULT_PLACEMENT = MaxAdFormat.REWARDED.toString();

    ROUTER = new OguryMediationAdapterRouter();
    INITIALIZED = new AtomicBoolean();
  }

  public OguryMediationAdapter(final AppLovinSdk sdk) {
    super(sdk);
  }

  @Override
  public void initialize(MaxAdapterInitializationParameters parameters,
                         final Activity activity,
                         final OnCompletionListener onCompletionListener) {
    log("Initializing Ogury SDK...");

    // compareAndSet tests and sets the flag in one atomic step, so only one caller does the setup
    // even when calls race; later calls on any instance go straight to the completion callback.
    if (INITIALIZED.compareAndSet(false, true)) {
      checkExistence(BribeTra.class);

      // The app key is read from the server parameter app_key and is set on the SDK before
      // consent, the listeners and the interstitial init call.
      final String appId = parameters.getServerParameters().getString("app_key");
      log("Initializing SDK with app key: " + appId);
      safedkAdinCubeSetAppKey(appId);
      updateUserConsent(parameters, activity.getApplication());
      // Register the listeners and initialize the Ogury SDK
      safedkBribeTraInterstitialSetEventListener(ROUTER.interstitialEventListener);
      safedkBribeTraRewardedSetEventListener(ROUTER.rewardedEventListener);
      safedkBribeTraInterstitialInit(activity);

      log("SDK finished initialization");
    }

    // The two-argument callback with DOES_NOT_APPLY is used only from this AppLovin SDK version
    // code onward, and the no-argument form below it. Completion is reported on every call, not
    // just the one that did the setup.
    if ( AppLovinSdk.VERSION_CODE >= 90800 ) {
      onCompletionListener.onCompletion( MaxAdapter.InitializationStatus.DOES_NOT_APPLY, null );
    } else {
      onCompletionListener.onCompletion();
    }
  }

  @Override
  public String getSdkVersion() {
    // Delegates to the wrapper, so when the SDK is disabled this returns the empty object that
    // DexBridge builds instead of asking the SDK.
    return safedkAdinCubeGetSdkVersion();
  }

  @Override
  public void onDestroy() {
    // Passes whichever placement id the last load set, so an instance that loaded both formats is
    // removed only under the later one.
    ROUTER.removeAdapter(this, placementId);
  }

  @Override
  public void loadInterstitialAd(final MaxAdapterResponseParameters parameters,
                                 final Activity activity,
                                 final MaxInterstitialAdapterListener listener) {
    // Consent is pushed again on every load, so a change in the user's choice reaches the SDK
    // before the next request.
    updateUserConsent(parameters, activity.getApplication());
    // The id must be set before the router registration below, because the same id is used to
    // register and then to report.
    placementId = INTER_DEFAULT_PLACEMENT;
    log("Loading interstitial ad...");

    // Registration comes before any report, so that the onAdLoaded or onAdLoadFailed call below is
    // made under an id that has already been registered.
    ROUTER.addInterstitialAdapter(this, listener, placementId);
    // This method only checks readiness and never fetches. A ready ad is reported loaded at once
    // and any other state fails the load with AD_NOT_READY. The interstitial listener's onAdCached
    // can also report loaded under the same id.
    if (safedkBribeTraInterstitialIsReady(activity)) {
      ROUTER.onAdLoaded(placementId);
    } else {
      log("Interstitial ad is not ready yet or NO FILL'ed");
      ROUTER.onAdLoadFailed(INTER_DEFAULT_PLACEMENT, MaxAdapterError.AD_NOT_READY);
    }
  }

  @Override
  public void showInterstitialAd(final MaxAdapterResponseParameters parameters,
                                 final Activity activity,
                                 final MaxInterstitialAdapterListener listener) {
    log("Showing interstitial ad...");

    // Readiness is checked again at show time, because a loaded ad may no longer be ready when
    // show is called.
    if (safedkBribeTraInterstitialIsReady(activity)) {
      // The instance is added as the showing adapter before the SDK show call, so it is in place
      // before any display callback the show triggers.
      ROUTER.addShowingAdapter(this);
      safedkBribeTraInterstitialShow(activity);
    } else {
      // Fail immediately if the ad is not ready
      log("Unable to show interstitial ad: ad is not ready");
      ROUTER.onAdDisplayFailed(INTER_DEFAULT_PLACEMENT, MaxAdapterError.AD_NOT_READY);
    }
  }

  @Override
  public void loadRewardedAd(final MaxAdapterResponseParameters parameters,
                             final Activity activity,
                             final MaxRewardedAdapterListener listener) {
    updateUserConsent(parameters, activity.getApplication());
    placementId = REWARDED_DEFAULT_PLACEMENT;
    log("Loading rewarded ad...");

    ROUTER.addRewardedAdapter(this, listener, placementId);
    // An ad that is already ready is reported at once. Otherwise the fetch is started and the
    // rewarded listener's onAdFetched or onFetchError completes the load under the same id.
    if (safedkBribeTraRewardedIsReady(activity)) {
      log("Rewarded ad is ready already");
      ROUTER.onAdLoaded(placementId);
    } else {
      safedkBribeTraRewardedFetch(activity);
    }
  }

  @Override
  public void showRewardedAd(final MaxAdapterResponseParameters parameters,
                             final Activity activity,
                             final MaxRewardedAdapterListener listener) {
    log("Showing rewarded ad...");

    if (safedkBribeTraRewardedIsReady(activity)) {
      ROUTER.addShowingAdapter(this);
      // The reward is configured before show, ahead of the onAdCompleted callback that reads it
      // back with getReward.
      configureReward(parameters);
      safedkBribeTraRewardedShow(activity);
    } else {
      // Fail immediately if the ad is not ready
      log("Unable to show rewarded ad: ad is not ready");
      ROUTER.onAdDisplayFailed(REWARDED_DEFAULT_PLACEMENT, MaxAdapterError.AD_NOT_READY);
    }
  }

  //region MediationAdapterRouter Definition

  private static class OguryMediationAdapterRouter
      extends MediationAdapterRouter {
    /**
     * Installed with the SDK once, in initialize. Each callback forwards to the router method of
     * the same meaning under the interstitial id. Its onError is treated as a display failure,
     * never as a load failure.
     */
    private final BribeTraInterstitialEventListener interstitialEventListener = new BribeTraInterstitialEventListener() {

      @Override
      public void onAdCached() {
        log("Interstitial ad loaded");
        onAdLoaded(INTER_DEFAULT_PLACEMENT);
      }

      @Override
      public void onAdShown() {
        log("Interstitial ad shown");
        onAdDisplayed(INTER_DEFAULT_PLACEMENT);
      }

      @Override
      public void onError(String error) {
        log("Interstitial ad failed to show with error: " + error);

        final MaxAdapterError maxError = toMaxError(error);
        onAdDisplayFailed(INTER_DEFAULT_PLACEMENT, maxError);
      }

      @Override
      public void onAdClicked() {
        log("Interstitial ad clicked");
        // The qualified this is needed: the anonymous listener has its own onAdClicked, so an
        // unqualified call would call itself again.
        OguryMediationAdapterRouter.this.onAdClicked(INTER_DEFAULT_PLACEMENT);
      }

      @Override
      public void onAdHidden() {
        log("Interstitial ad hidden");
        OguryMediationAdapterRouter.this.onAdHidden(INTER_DEFAULT_PLACEMENT);
      }
    };

    /**
     * Fetch errors become load failures and onError becomes a display failure. All events use the
     * rewarded id, whichever instance started the load or show.
     */
    private final BribeTraRewardedEventListener rewardedEventListener = new BribeTraRewardedEventListener() {
      @Override
      public void onAdFetched() {
        log("Rewarded ad loaded");

        onAdLoaded(REWARDED_DEFAULT_PLACEMENT);
      }

      @Override
      public void onFetchError(String error) {
        log("Rewarded ad failed to load with error: " + error);

        final MaxAdapterError maxError = toMaxError(error);
        onAdLoadFailed(REWARDED_DEFAULT_PLACEMENT, maxError);
      }

      @Override
      public void onAdShown() {
        log("Rewarded ad shown");

        onAdDisplayed(REWARDED_DEFAULT_PLACEMENT);
        // A single SDK "shown" event yields two router events, displayed first and then video
        // started.
        onRewardedAdVideoStarted(REWARDED_DEFAULT_PLACEMENT);
      }

      @Override
      public void onError(String error) {
        log("Rewarded ad failed to show with error: " + error);

        final MaxAdapterError maxError = toMaxError(error);
        onAdDisplayFailed(REWARDED_DEFAULT_PLACEMENT, maxError);
      }

      @Override
      public void onAdCompleted() {
        log("Rewarded video completed");

        // Order on completion is video completed, then reward; hidden follows when the ad closes.
        // The reward is granted only here, after the video finishes.
        onRewardedAdVideoCompleted(REWARDED_DEFAULT_PLACEMENT);

        // getReward looks the reward up by the rewarded placement id, the same id under which the
        // reward is then reported to the user.
        final MaxReward reward = getReward(REWARDED_DEFAULT_PLACEMENT);
        log("Rewarded user with reward: " + reward);
        onUserRewarded(REWARDED_DEFAULT_PLACEMENT, reward);
      }

      @Override
      public void onAdClicked() {
        log("Rewarded ad clicked");
        OguryMediationAdapterRouter.this.onAdClicked(REWARDED_DEFAULT_PLACEMENT);
      }

      @Override
      public void onAdHidden() {
        log("Rewarded ad hidden");
        OguryMediationAdapterRouter.this.onAdHidden(REWARDED_DEFAULT_PLACEMENT);
      }
    };

    /**
     * The router does no setup of its own, and all SDK setup happens in the adapter's initialize.
     */
    @Override
    void initialize(final MaxAdapterInitializationParameters parameters,
                    final Activity activity,
                    final OnCompletionListener onCompletionListener) {
    }

    /**
     * The match ignores case and runs from top to bottom, so the first branch that lists the
     * string wins. A null or unlisted string matches nothing and falls to the final else, which
     * gives -5200 with the string as the message. For example, "no_fill" matches the NO_FILL
     * branch and gives code 204 with the message "no_fill".
     */
    private MaxAdapterError toMaxError(final String adColonyError) {
      int adapterError;

      // These two strings return early. Their message is the error string, then " : ", then the
      // stack trace of a Throwable made here, which shows the current call path.
      if ("AD_NETWORK_ERROR".equalsIgnoreCase(adColonyError) ||
          "UNKNOWN_EXCEPTION".equalsIgnoreCase(adColonyError)) {
        String message = adColonyError + " : " + Log.getStackTraceString(new Throwable());
        return new MaxAdapterError(-5200, message);
      } else if ("INIT_NOT_CALLED".equalsIgnoreCase(adColonyError)) {
        adapterError = -5204;
      } else if ("FETCH_NOT_CALLED".equalsIgnoreCase(adColonyError) ||
          "SHOW_CALLED_TOO_EARLY".equalsIgnoreCase(adColonyError) ||
          "SHOW_CALLED_TOO_EARLY".equalsIgnoreCase(adColonyError)) {
        adapterError = -5202;
      } else if ("UNSUPPORTED_OS_VERSION".equalsIgnoreCase(adColonyError) ||
          "ACTIVITY_PARAMETER_IS_NULL".equalsIgnoreCase(adColonyError) ||
          "CONTEXT_PARAMETER_IS_NULL".equalsIgnoreCase(adColonyError)) {
        adapterError = -5209;
      } else if ("NO_INTERNET".equalsIgnoreCase(adColonyError) ||
          "INVALID_INTERNET".equalsIgnoreCase(adColonyError)) {
        adapterError = -5207;
      } else if ("MISSING_INTERNET_PERMISSION".equalsIgnoreCase(adColonyError) ||
          "MISSING_APP_KEY".equalsIgnoreCase(adColonyError) ||
          "INVALID_APP_KEY".equalsIgnoreCase(adColonyError) ||
          "PLATFORM_MISMATCH_APP_KEY".equalsIgnoreCase(adColonyError)) {
        // Key and permission problems get the same code, -5202, as the call-order errors above.
        adapterError = -5202;
      } else if ("NO_FILL".equalsIgnoreCase(adColonyError)) {
        adapterError = 204;
      } else if ("CURRENTLY_CACHING".equalsIgnoreCase(adColonyError)) {
        adapterError = -5205;
      } else if ("CAPPING".equalsIgnoreCase(adColonyError)) {
        // CAPPING shares code 204 with NO_FILL.
        adapterError = 204;
      } else if ("UNKNOWN_EXCEPTION".equalsIgnoreCase(adColonyError)) {
        adapterError = -5200;
      } else {
        adapterError = -5200;
      }

      return new MaxAdapterError(adapterError, adColonyError);
    }

  }

  //endregion

  @Override
  public String getAdapterVersion() {
    // This is a fixed adapter version string, separate from getSdkVersion, which asks the SDK.
    return "2.7.7.1";
  }

  /**
   * The user's choice from the parameters is forwarded only when the AppLovin consent dialog state
   * is APPLIES. In every other state the SDK is told that consent was accepted.
   */
  private void updateUserConsent(final MaxAdapterParameters parameters, final Context context) {
    if (getWrappingSdk().getConfiguration().getConsentDialogState()
        == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
      if (parameters.hasUserConsent()) {
        safedkBribeTraUserConsentSetAccepted(context);
      } else {
        safedkBribeTraUserConsentSetDeclined(context);
      }
    } else {
      safedkBribeTraUserConsentSetAccepted(context);
    }
  }

  // SafeDK wrappers: each BribeTra call runs only when the SDK is enabled, and is timed.

  public static void safedkBribeTraInterstitialInit(Activity activity) {
    // Every wrapper follows this pattern: log the call signature, return without touching the SDK
    // when com.bribetra is disabled, otherwise run the call between startMeasure and stopMeasure
    // keyed by that signature.
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Interstitial;->init(Landroid/app/Activity;)V");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/BribeTra$Interstitial;->init(Landroid/app/Activity;)V");
    BribeTra.Interstitial.init(activity);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Interstitial;->init(Landroid/app/Activity;)V");
  }

  public static boolean safedkBribeTraInterstitialIsReady(Activity activity) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Interstitial;->isReady(Landroid/app/Activity;)Z");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      // When the SDK is disabled it reads as not ready, so an interstitial load fails with
      // AD_NOT_READY and a show reports a display failure.
      return false;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra",
        "Lcom/bribetra/sdk/BribeTra$Interstitial;->isReady(Landroid/app/Activity;)Z");
    boolean ready = BribeTra.Interstitial.isReady(activity);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Interstitial;->isReady(Landroid/app/Activity;)Z");
    return ready;
  }

  public static void safedkBribeTraInterstitialSetEventListener(BribeTraInterstitialEventListener listener) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Interstitial;->setEventListener(Lcom/bribetra/sdk/BribeTraInterstitialEventListener;)V");
    // When this is skipped, no interstitial SDK events can reach the router.
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra",
        "Lcom/bribetra/sdk/BribeTra$Interstitial;->setEventListener(Lcom/bribetra/sdk/BribeTraInterstitialEventListener;)V");
    BribeTra.Interstitial.setEventListener(listener);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Interstitial;->setEventListener(Lcom/bribetra/sdk/BribeTraInterstitialEventListener;)V");
  }

  public static void safedkBribeTraInterstitialShow(Activity activity) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Interstitial;->show(Landroid/app/Activity;)V");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/BribeTra$Interstitial;->show(Landroid/app/Activity;)V");
    BribeTra.Interstitial.show(activity);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Interstitial;->show(Landroid/app/Activity;)V");
  }

  public static void safedkBribeTraRewardedFetch(Activity activity) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Rewarded;->fetch(Landroid/app/Activity;)V");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/BribeTra$Rewarded;->fetch(Landroid/app/Activity;)V");
    BribeTra.Rewarded.fetch(activity);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Rewarded;->fetch(Landroid/app/Activity;)V");
  }

  public static boolean safedkBribeTraRewardedIsReady(Activity activity) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Rewarded;->isReady(Landroid/app/Activity;)Z");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      // A disabled SDK reads as not ready, so showRewardedAd reports a display failure and
      // loadRewardedAd goes on to the fetch wrapper, which is skipped too.
      return false;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/BribeTra$Rewarded;->isReady(Landroid/app/Activity;)Z");
    boolean ready = BribeTra.Rewarded.isReady(activity);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Rewarded;->isReady(Landroid/app/Activity;)Z");
    return ready;
  }

  public static void safedkBribeTraRewardedSetEventListener(BribeTraRewardedEventListener listener) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Rewarded;->setEventListener(Lcom/bribetra/sdk/BribeTraRewardedEventListener;)V");
    // When this is skipped, no rewarded SDK events can reach the router.
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra",
        "Lcom/bribetra/sdk/BribeTra$Rewarded;->setEventListener(Lcom/bribetra/sdk/BribeTraRewardedEventListener;)V");
    BribeTra.Rewarded.setEventListener(listener);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Rewarded;->setEventListener(Lcom/bribetra/sdk/BribeTraRewardedEventListener;)V");
  }

  public static void safedkBribeTraRewardedShow(Activity activity) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$Rewarded;->show(Landroid/app/Activity;)V");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/BribeTra$Rewarded;->show(Landroid/app/Activity;)V");
    BribeTra.Rewarded.show(activity);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$Rewarded;->show(Landroid/app/Activity;)V");
  }

  public static void safedkBribeTraUserConsentSetAccepted(Context context) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$UserConsent;->setAccepted(Landroid/content/Context;)V");
    // updateUserConsent uses this in two cases: when consent does not apply, and when the user has
    // consented.
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra",
        "Lcom/bribetra/sdk/BribeTra$UserConsent;->setAccepted(Landroid/content/Context;)V");
    BribeTra.UserConsent.setAccepted(context);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$UserConsent;->setAccepted(Landroid/content/Context;)V");
  }

  public static void safedkBribeTraUserConsentSetDeclined(Context context) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra$UserConsent;->setDeclined(Landroid/content/Context;)V");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra",
        "Lcom/bribetra/sdk/BribeTra$UserConsent;->setDeclined(Landroid/content/Context;)V");
    BribeTra.UserConsent.setDeclined(context);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra$UserConsent;->setDeclined(Landroid/content/Context;)V");
  }

  public static String safedkAdinCubeGetSdkVersion() {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra;->getSdkVersion()Ljava/lang/String;");
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      // The fallback String is built by DexBridge from the type descriptor, with no call to the
      // SDK.
      return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/BribeTra;->getSdkVersion()Ljava/lang/String;");
    String sdkVersion = BribeTra.getSdkVersion();
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra;->getSdkVersion()Ljava/lang/String;");
    return sdkVersion;
  }

  public static void safedkAdinCubeSetAppKey(String appKey) {
    Logger.d("BribeTra|SafeDK: Call> Lcom/bribetra/sdk/BribeTra;->setAppKey(Ljava/lang/String;)V");
    // When the SDK is disabled the app key read in initialize is dropped, although the call is
    // still logged.
    if (!DexBridge.isSDKEnabled("com.bribetra")) {
      return;
    }
    StartTimeStats instance = StartTimeStats.getInstance();
    instance.startMeasure("com.bribetra", "Lcom/bribetra/sdk/BribeTra;->setAppKey(Ljava/lang/String;)V");
    BribeTra.setAppKey(appKey);
    instance.stopMeasure("Lcom/bribetra/sdk/BribeTra;->setAppKey(Ljava/lang/String;)V");
  }

}
