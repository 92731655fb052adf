/*
 * Runs one InMobi interstitial for the mediation flow. The activity comes from
 * InMobiAdapter.createInterstitial or setActivity and the placementId from setConfig; loadAd then
 * creates an InMobiInterstitial bound to interstitialListener and starts the load. Load success
 * and failure go through loadHelper to the AdListener2, while display, dismissal and the user
 * leaving the app reach the AdapterListener as onAdShown, onAdClosed and onAdClicked. isReady asks
 * InMobi directly instead of keeping a flag. checkIntegration checks the host manifest for the
 * permissions and the activity declaration InMobi needs.
 */
package com.bribetra.sdk.mediation.inmobi;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.AdConfig3;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.AdParams;
import com.bribetra.sdk.mediation.MediationProvider;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.network.error.NetworkConfigException;
import com.bribetra.sdk.network.error.NullDynamicConfigException;
import com.bribetra.sdk.util.manifest.ManifestChecker;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class InMobiInterstitialAdapter implements com.bribetra.sdk.mediation.interstitial.MediationAdapter {

    /**
     * Package-private so InMobiAdapter.createInterstitial can assign it at construction; it is
     * used both as the ad context and for the manifest check.
     */
    Activity activity = null;
    private InMobiAdapter network = null;
    private InMobiPlacementConfig config = null;
    private InMobiInterstitial interstitial = null;
    InMobiStatusHandler loadHelper = new InMobiStatusHandler(this);
    AdapterListener listener = null;

    public InMobiInterstitialAdapter(InMobiAdapter network) {
        this.network = network;
    }

    // SafeDK-instrumented calls into the InMobi SDK
    public static InMobiInterstitial createInterstitial(Context context, long placementId,
            InMobiInterstitial.InterstitialAdListener listener) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiInterstitial;-><init>(Landroid/content/Context;JLcom/inmobi/ads/InMobiInterstitial$InterstitialAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            // A disabled SDK yields null; loadAd then passes that null to loadInterstitial, whose
            // identical check returns before the null is used.
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi",
                "Lcom/inmobi/ads/InMobiInterstitial;-><init>(Landroid/content/Context;JLcom/inmobi/ads/InMobiInterstitial$InterstitialAdListener;)V");
        InMobiInterstitial interstitial = new InMobiInterstitial(context, placementId, listener);
        stats.stopMeasure("Lcom/inmobi/ads/InMobiInterstitial;-><init>(Landroid/content/Context;JLcom/inmobi/ads/InMobiInterstitial$InterstitialAdListener;)V");
        return interstitial;
    }

    public static boolean isInterstitialReady(InMobiInterstitial interstitial) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiInterstitial;->isReady()Z");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            // With the SDK disabled the interstitial is never queried, so isReady reports false.
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiInterstitial;->isReady()Z");
        boolean ready = interstitial.isReady();
        stats.stopMeasure("Lcom/inmobi/ads/InMobiInterstitial;->isReady()Z");
        return ready;
    }

    public static void loadInterstitial(InMobiInterstitial interstitial) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiInterstitial;->load()V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiInterstitial;->load()V");
        interstitial.load();
        stats.stopMeasure("Lcom/inmobi/ads/InMobiInterstitial;->load()V");
    }

    public static void showInterstitial(InMobiInterstitial interstitial) {
        Logger.d("inMobi|SafeDK: Call> Lcom/inmobi/ads/InMobiInterstitial;->show()V");
        if (!DexBridge.isSDKEnabled("com.inmobi")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.inmobi", "Lcom/inmobi/ads/InMobiInterstitial;->show()V");
        interstitial.show();
        stats.stopMeasure("Lcom/inmobi/ads/InMobiInterstitial;->show()V");
    }

    @Override
    public final void checkIntegration() {
        // Checks against this.activity, so setActivity or createInterstitial must have supplied it
        // first.
        ManifestChecker verificator = new ManifestChecker("InMobi", this.activity);
        verificator.requirePermission("android.permission.INTERNET");
        verificator.requirePermission("android.permission.ACCESS_NETWORK_STATE");
        Map<String, String> attribs = new HashMap<String, String>();
        // InMobiAdActivity must be declared with exactly these attribute values for the check to
        // pass.
        attribs.put("android:configChanges", "keyboardHidden|orientation|keyboard|smallestScreenSize|screenSize");
        attribs.put("android:theme", "@android:style/Theme.Translucent.NoTitleBar");
        attribs.put("android:hardwareAccelerated", "true");
        verificator.requireActivity("com.inmobi.rendering.InMobiAdActivity", attribs);
        // Called only after every permission and activity requirement has been registered, so a
        // single verify covers them all.
        verificator.verify();
    }

    @Override
    public final void setActivity(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setParams(final AdParams adParams) {
        // no-op
    }

    @Override
    public final boolean shouldRetry(final int x) {
        return false;
    }

    @Override
    public final void setLoadListener(final AdListener2 loadListener) {
        this.loadHelper.listener = loadListener;
    }

    @Override
    public final void setListener(final AdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setConfig(final JSONObject config) throws NetworkConfigException {
        if (config == null) {
            throw new NullDynamicConfigException(this.network.getName());
        }
        this.config = new InMobiPlacementConfig(config);
    }

    @Override
    public final AdConfig3 getConfig() {
        return this.config;
    }

    @Override
    public final void loadAd() {
        // Requires setConfig and an activity beforehand; each call replaces any earlier
        // interstitial with a new one.
        this.interstitial = createInterstitial(this.activity, this.config.placementId, this.interstitialListener);
        loadInterstitial(this.interstitial);
    }

    @Override
    public final boolean isReady() {
        InMobiInterstitial current = this.interstitial;
        // A local copy ensures the null check and the readiness query use the same object even if
        // destroy clears the field in between.
        return current != null && isInterstitialReady(current);
    }

    @Override
    public final void destroy() {
        // Only drops the reference, with no SDK call; isReady then returns false.
        this.interstitial = null;
    }

    @Override
    public final MediationProvider getProvider() {
        return this.network;
    }

    @Override
    public final void show() {
        // Must follow loadAd; if the interstitial is null while the SDK is enabled, the wrapper
        // dereferences null.
        showInterstitial(this.interstitial);
    }

    private InMobiInterstitial.InterstitialAdListener interstitialListener = new InMobiInterstitial.InterstitialAdListener() {
        @Override
        public final void onAdRewardActionCompleted(final InMobiInterstitial ad, final Map<Object, Object> r) {
        }

        @Override
        public final void onAdLoadSucceeded(final InMobiInterstitial ad) {
            // No state is recorded on success, because isReady queries InMobi each time.
            InMobiInterstitialAdapter.this.loadHelper.onLoaded();
        }

        @Override
        public final void onAdLoadFailed(final InMobiInterstitial ad, final InMobiAdRequestStatus status) {
            loadHelper.onLoadFailed(status);
        }

        @Override
        public final void onAdDisplayed(final InMobiInterstitial ad) {
            if (InMobiInterstitialAdapter.this.listener != null) {
                // A missing AdapterListener is tolerated; display is then simply not reported.
                InMobiInterstitialAdapter.this.listener.onAdShown();
            }
        }

        @Override
        public final void onAdInteraction(final InMobiInterstitial ad, final Map<Object, Object> r) {
        }

        @Override
        public final void onAdDismissed(final InMobiInterstitial ad) {
            if (InMobiInterstitialAdapter.this.listener != null) {
                // Passes this adapter so the receiver can tell which interstitial closed.
                InMobiInterstitialAdapter.this.listener.onAdClosed(InMobiInterstitialAdapter.this);
            }
        }

        @Override
        public final void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            if (InMobiInterstitialAdapter.this.listener != null) {
                // Leaving the app is reported as a click; the interaction callback does nothing.
                InMobiInterstitialAdapter.this.listener.onAdClicked(InMobiInterstitialAdapter.this);
            }
        }

    };
}
