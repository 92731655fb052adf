package com.bribetra.sdk.mediation;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.consent.ConsentAdapter;
import com.bribetra.sdk.mediation.interstitial.MediationAdapter;
import com.bribetra.sdk.mediation.nativead.NativeAdLoader;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.bribetra.sdk.network.error.NetworkConfigReadException;

import org.json.JSONObject;

/**
 * One ad network: reads its config, runs the network SDK's init (its deferred task, executed by
 * onPause), and creates the adapters of the formats it has (null for the others).
 */
public interface MediationProvider {

    String getName();

    String getSdkVersion(Context context);

    void init(Context context, JSONObject config) throws NetworkConfigReadException;

    boolean isConfigured();

    AdConfig2 getConfig();

    DeferredTask getDeferredTask();

    void onPause(Context context);

    ConsentAdapter getConsentAdapter();

    MediationAdapter createInterstitial(Activity activity);

    RewardedAdapter createRewardedAd(Activity activity);

    BannerAdapter createBannerAdapter(Context context, AdRequestInfo adRequestInfo, boolean closeOnClick);

    NativeAdLoader createNativeAd(Context context);
}
