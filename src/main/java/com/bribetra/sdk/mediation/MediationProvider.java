package com.bribetra.sdk.mediation;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONObject;

/**
 * One ad network: reads its config, starts the network SDK (initialize, or its deferred task,
 * executed again by onPause), and creates the adapters of the formats it has (null for the others).
 */
public interface MediationProvider {

    String getName();

    String getSdkVersion(Context context);

    void init(Context context, JSONObject config) throws NetworkConfigReadException;

    /** Starts the network's SDK once its config is read; one that starts by its deferred task has nothing here. */
    default void initialize(Context context) {
    }

    boolean isConfigured();

    AdConfig2 getConfig();

    /** What the app tells about its user, for the networks that target with it. */
    void setListener(AdSettings settings);

    /** The network SDK's deferred init; none for the networks that start in initialize. */
    default DeferredTask getDeferredTask() {
        return null;
    }

    /** Runs the deferred task again (the network SDK's init), when there is one. */
    default void onPause(Context context) {
        DeferredTask task = getDeferredTask();
        if (task != null) {
            task.execute();
        }
    }

    /** The network's consent adapter; none for a network that takes no consent. */
    default ConsentAdapter getConsentAdapter() {
        return null;
    }

    /**
     * This is the interstitial package's MediationAdapter, imported by name, not the interface in
     * this package.
     */
    MediationAdapter createInterstitial(Activity activity);

    RewardedAdapter createRewardedAd(Activity activity);

    BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo, boolean closeOnClick);

    NativeAdLoader createNativeAd(Context context);
}
