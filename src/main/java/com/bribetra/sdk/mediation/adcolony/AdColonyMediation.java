/*
 * Adapts the AdColony SDK to the mediation layer's MediationProvider contract. init parses the
 * network JSON into an AdColonyConfig and wraps SDK setup in a DeferredTask, which onPause
 * executes and getDeferredTask hands to callers. That task reads the consent state from
 * networkInfo and builds fresh app options with matching GDPR flags. It calls configure only when
 * the app id, zone list or consent differ from what the previous run recorded. setListener pushes
 * gender, marital status and age into the SDK's current app options, and every SDK call goes
 * through a static tracked* wrapper that logs, gates and times it.
 */
package com.bribetra.sdk.mediation.adcolony;

import android.app.Activity;
import android.content.Context;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.bribetra.sdk.network.error.NetworkConfigReadException;
import com.bribetra.sdk.mediation.AdConfig2;
import com.bribetra.sdk.mediation.DeferredTask;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.consent.ConsentInfo;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.consent.ConsentState;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.util.EqualityUtils;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

import org.json.JSONObject;

public final class AdColonyMediation implements MediationProvider {

    /**
     * Null until init; holds the configuration task that onPause runs.
     */
    private DeferredTask initializer;
    /**
     * Parsed network settings; a non-null value makes isConfigured true, and the deferred task
     * reads appId and zoneIds from here on every run.
     */
    AdColonyConfig config;
    /**
     * Last settings passed to setListener; this class only stores them.
     */
    AdSettings userInfo;
    /**
     * Created eagerly so getConsentAdapter never returns null; its consentState selects the GDPR
     * options on each run of the deferred task.
     */
    ConsentInfo networkInfo;
    /**
     * This field and the two below record what the last run of the deferred task used; they start
     * as null, so the first run compares against nothing configured yet.
     */
    String lastAppId;
    List<String> lastZones;
    ConsentState lastConsent;

    public AdColonyMediation() {
        this.initializer = null;
        this.config = null;
        this.userInfo = null;
        this.networkInfo = new ConsentInfo("adcolony-inc");
        this.lastAppId = null;
        this.lastZones = null;
        this.lastConsent = null;
        // Touches the AdColony class so a missing SDK is noticed on construction.
        AdColony.class.getSimpleName();
    }

    @Override
    public final RewardedAdapter createRewardedAd(Activity activity) {
        // The activity is assigned after construction; rewarded and interstitial requests both get
        // the same adapter type bound to this provider.
        AdColonyInterstitialAdapter result = new AdColonyInterstitialAdapter(this);
        result.activity = activity;
        return result;
    }

    @Override
    public final NativeAdLoader createNativeAd(Context context) {
        // Native ads are not offered by this provider; callers receive null.
        return null;
    }

    @Override
    public final BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo, boolean closeOnClick) {
        // Banners are not offered either; callers receive null.
        return null;
    }

    @Override
    public final MediationAdapter createInterstitial(Activity activity) {
        AdColonyInterstitialAdapter result = new AdColonyInterstitialAdapter(this);
        result.activity = activity;
        return result;
    }

    @Override
    public final void onPause(Context context) {
        // Before init there is no task, so pausing does nothing.
        if (this.initializer != null) {
            this.initializer.execute();
        }
    }

    @Override
    public final void init(final Context context, JSONObject jSONObject) throws NetworkConfigReadException {
        // If AdColonyConfig throws NetworkConfigReadException, both config and initializer keep
        // their previous values.
        this.config = new AdColonyConfig(jSONObject);
        // The captured context is later cast to Activity, so init must receive an Activity or the
        // task throws ClassCastException when it runs.
        this.initializer = new DeferredTask(new Runnable() {
            @Override
            public final void run() {
                // Options are built fresh on each run, so GDPR flags from an earlier run never
                // carry over.
                AdColonyAppOptions appOptions = AdColonyMediation.trackedNewAppOptions();
                ConsentState consentState = AdColonyMediation.this.networkInfo.consentState;
                // Any consent state other than these three leaves the GDPR settings untouched.
                if (consentState == ConsentState.NOT_APPLICABLE) {
                    AdColonyMediation.trackedSetGdprRequired(appOptions, false);
                } else if (consentState == ConsentState.GRANTED) {
                    // The GDPR-required setter returns the options for chaining; "1" marks granted
                    // consent and "0" below marks denied. When the SDK is disabled the first
                    // wrapper returns null, and the second returns null before touching it.
                    AdColonyMediation.trackedSetGdprConsentString(AdColonyMediation.trackedSetGdprRequired(appOptions, true), "1");
                } else if (consentState == ConsentState.DENIED) {
                    AdColonyMediation.trackedSetGdprConsentString(AdColonyMediation.trackedSetGdprRequired(appOptions, true), "0");
                }
                // Example: if app id and zones are unchanged but consent moved from DENIED to
                // GRANTED, only the third test differs and configure runs again; a run with all
                // three unchanged skips configure.
                if (!EqualityUtils.areEqual(AdColonyMediation.this.config.appId, AdColonyMediation.this.lastAppId) || !EqualityUtils.areEqual(AdColonyMediation.this.config.zoneIds, AdColonyMediation.this.lastZones) || !EqualityUtils.areEqual(consentState, AdColonyMediation.this.lastConsent)) {
                    // zoneIds must be non-null; the list is copied into an array of its exact size
                    // for the SDK call.
                    AdColonyMediation.trackedConfigure((Activity) context, appOptions, AdColonyMediation.this.config.appId, AdColonyMediation.this.config.zoneIds.toArray(new String[AdColonyMediation.this.config.zoneIds.size()]));
                }
                // The snapshot is recorded even when configure was skipped or returned false,
                // because its boolean result is ignored; a failed configure is not retried until
                // one of the three values changes.
                AdColonyMediation.this.lastAppId = AdColonyMediation.this.config.appId;
                AdColonyMediation.this.lastZones = AdColonyMediation.this.config.zoneIds;
                AdColonyMediation.this.lastConsent = consentState;
            }
        });
    }

    @Override
    public final void setListener(AdSettings adSettings) {
        this.userInfo = adSettings;
        // Null when the SDK is disabled; each setter wrapper then returns null without touching
        // it.
        AdColonyUserMetadata metadata = trackedNewUserMetadata();
        if (adSettings.gender != null) {
            // Values other than MALE and FEMALE add no gender.
            switch (adSettings.gender) {
                case MALE:
                    trackedSetUserGender(metadata, "male");
                    break;
                case FEMALE:
                    trackedSetUserGender(metadata, "female");
                    break;
                default:
                    break;
            }
        }
        if (adSettings.maritalStatus != null) {
            // Values other than SINGLE and MARRIED add no marital status.
            switch (adSettings.maritalStatus) {
                case SINGLE:
                    trackedSetUserMaritalStatus(metadata, "single");
                    break;
                case MARRIED:
                    trackedSetUserMaritalStatus(metadata, "married");
                    break;
                default:
                    break;
            }
        }
        if (adSettings.getBirthYear() != null) {
            // Age is the current calendar year minus the birth year, for example 30 for a birth
            // year thirty years back; the birthday itself is not considered.
            trackedSetUserAge(metadata, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - adSettings.getBirthYear());
        }
        // Writes into the options the SDK currently holds; the options the deferred task builds
        // set no user metadata of their own.
        trackedSetUserMetadata(trackedGetAppOptions(), metadata);
    }

    @Override
    public final boolean isConfigured() {
        // True as soon as init parsed the config, whether or not the deferred task has run.
        return this.config != null;
    }

    public final boolean isInitializeRequired() {
        // Always true for this provider.
        return true;
    }

    @Override
    public final DeferredTask getDeferredTask() {
        return this.initializer;
    }

    @Override
    public final String getName() {
        return "AdColony";
    }

    @Override
    public final ConsentAdapter getConsentAdapter() {
        return this.networkInfo;
    }

    @Override
    public final String getSdkVersion(Context context) {
        // A fixed string, not read from the loaded SDK.
        return "3.2.1";
    }

    @Override
    public final AdConfig2 getConfig() {
        // Null before init succeeds.
        return this.config;
    }

    /**
     * Always false for this provider.
     */
    public final boolean isSandboxed() {
        return false;
    }

    /**
     * Each tracked* wrapper follows one pattern: log the call, return null (false for configure)
     * when the "com.jirbo.adcolony" SDK is disabled, otherwise bracket the real call with
     * StartTimeStats start and stop measurements keyed by the method signature string.
     */
    public static AdColonyUserMetadata trackedSetUserMaritalStatus(AdColonyUserMetadata adColonyUserMetadata, String str) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserMaritalStatus(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserMaritalStatus(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        AdColonyUserMetadata metadata = adColonyUserMetadata.setUserMaritalStatus(str);
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserMaritalStatus(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        return metadata;
    }

    /**
     * Forwards the gender string chosen in setListener.
     */
    public static AdColonyUserMetadata trackedSetUserGender(AdColonyUserMetadata adColonyUserMetadata, String str) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserGender(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserGender(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        AdColonyUserMetadata metadata = adColonyUserMetadata.setUserGender(str);
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserGender(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        return metadata;
    }

    /**
     * Forwards the age computed in setListener.
     */
    public static AdColonyUserMetadata trackedSetUserAge(AdColonyUserMetadata adColonyUserMetadata, int i) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserAge(I)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserAge(I)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        AdColonyUserMetadata metadata = adColonyUserMetadata.setUserAge(i);
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyUserMetadata;->setUserAge(I)Lcom/adcolony/sdk/AdColonyUserMetadata;");
        return metadata;
    }

    /**
     * Returning null here is what lets setListener run while the SDK is disabled.
     */
    public static AdColonyUserMetadata trackedNewUserMetadata() {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyUserMetadata;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyUserMetadata;-><init>()V");
        AdColonyUserMetadata adColonyUserMetadata = new AdColonyUserMetadata();
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyUserMetadata;-><init>()V");
        return adColonyUserMetadata;
    }

    /**
     * Reads the options the SDK currently holds; setListener adds user metadata to them.
     */
    public static AdColonyAppOptions trackedGetAppOptions() {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColony;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions appOptions = AdColony.getAppOptions();
        instance.stopMeasure("Lcom/adcolony/sdk/AdColony;->getAppOptions()Lcom/adcolony/sdk/AdColonyAppOptions;");
        return appOptions;
    }

    /**
     * Attaches user metadata to the options obtained from trackedGetAppOptions.
     */
    public static AdColonyAppOptions trackedSetUserMetadata(AdColonyAppOptions adColonyAppOptions, AdColonyUserMetadata adColonyUserMetadata) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setUserMetadata(Lcom/adcolony/sdk/AdColonyUserMetadata;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;->setUserMetadata(Lcom/adcolony/sdk/AdColonyUserMetadata;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions userMetadata = adColonyAppOptions.setUserMetadata(adColonyUserMetadata);
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setUserMetadata(Lcom/adcolony/sdk/AdColonyUserMetadata;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return userMetadata;
    }

    /**
     * Called once per run of the deferred task.
     */
    public static AdColonyAppOptions trackedNewAppOptions() {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;-><init>()V");
        AdColonyAppOptions adColonyAppOptions = new AdColonyAppOptions();
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;-><init>()V");
        return adColonyAppOptions;
    }

    /**
     * Receives the chained result of trackedSetGdprRequired, which is null when the SDK is
     * disabled.
     */
    public static AdColonyAppOptions trackedSetGdprConsentString(AdColonyAppOptions adColonyAppOptions, String str) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions gDPRConsentString = adColonyAppOptions.setGDPRConsentString(str);
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRConsentString(Ljava/lang/String;)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return gDPRConsentString;
    }

    /**
     * Its result is what the consent-string setter receives in the GRANTED and DENIED cases.
     */
    public static AdColonyAppOptions trackedSetGdprRequired(AdColonyAppOptions adColonyAppOptions, boolean gdprRequired) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        AdColonyAppOptions gDPRRequired = adColonyAppOptions.setGDPRRequired(gdprRequired);
        instance.stopMeasure("Lcom/adcolony/sdk/AdColonyAppOptions;->setGDPRRequired(Z)Lcom/adcolony/sdk/AdColonyAppOptions;");
        return gDPRRequired;
    }

    /**
     * Returns false when disabled, the same result as a failed SDK configure; the deferred task
     * ignores this value.
     */
    public static boolean trackedConfigure(Activity activity, AdColonyAppOptions adColonyAppOptions, String str, String[] strArr) {
        Logger.d("AdColony|SafeDK: Call> Lcom/adcolony/sdk/AdColony;->configure(Landroid/app/Activity;Lcom/adcolony/sdk/AdColonyAppOptions;Ljava/lang/String;[Ljava/lang/String;)Z");
        if (!DexBridge.isSDKEnabled("com.jirbo.adcolony")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.jirbo.adcolony", "Lcom/adcolony/sdk/AdColony;->configure(Landroid/app/Activity;Lcom/adcolony/sdk/AdColonyAppOptions;Ljava/lang/String;[Ljava/lang/String;)Z");
        boolean configure = AdColony.configure(activity, adColonyAppOptions, str, strArr);
        instance.stopMeasure("Lcom/adcolony/sdk/AdColony;->configure(Landroid/app/Activity;Lcom/adcolony/sdk/AdColonyAppOptions;Ljava/lang/String;[Ljava/lang/String;)Z");
        return configure;
    }
}
