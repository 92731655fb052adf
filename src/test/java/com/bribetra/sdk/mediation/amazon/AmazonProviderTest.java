package com.bribetra.sdk.mediation.amazon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.InterstitialAd;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.model.request.AdRequestInfo;
import com.safedk.android.internal.DexBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AmazonProviderTest {

    final List<String> events = new ArrayList<>();

    class Recorder implements AdListener2, AdapterListener {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type + " " + e.getCode()); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AmazonMediation provider = new AmazonMediation();
        provider.init(activity, new JSONObject("{\"app_key\":\"amazon-key\"}"));
        assertEquals("amazon-key", AdRegistration.appKey);
        com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = provider.createInterstitial(activity);
        Recorder r = new Recorder();
        ad.checkIntegration();
        ad.setConfig(new JSONObject("{\"floor_price\":120}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        InterstitialAd.showing.dismiss();
        InterstitialAd.setNextError(new AdError(AdError.ErrorCode.NETWORK_TIMEOUT, "timeout"));
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // with the Amazon SDK switched off, the load is not started: a failure at once
        DexBridge.setSDKEnabled("com.amazon.device.ads", false);
        try {
            ad.loadAd();
        } finally {
            DexBridge.setSDKEnabled("com.amazon.device.ads", true);
        }
        assertEquals("[loaded, shown, closed, failed NETWORK_ERROR NETWORK_TIMEOUT: timeout,"
                + " failed INTERNAL_ERROR load not started]", events.toString());
    }

    @Test
    public void bannerLoadsOnlyFixedSizes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AmazonMediation provider = new AmazonMediation();
        provider.init(activity, new JSONObject("{\"app_key\":\"amazon-key\"}"));
        Recorder r = new Recorder();
        BannerAdapter banner = provider.createBannerAdapter(activity, AdRequestInfo.LEADERBOARD, false);
        banner.setConfig(new JSONObject("{}"));
        banner.setLoadListener(r);
        banner.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AdRequestInfo.LEADERBOARD.toDimensions(activity).width, banner.getView().getLayoutParams().width);
        try {
            provider.createBannerAdapter(activity, AdRequestInfo.RESPONSIVE, false).loadAd();
            events.add("responsive loaded");
        } catch (com.bribetra.sdk.network.error.UnsupportedBannerFormatException e) {
            events.add("responsive unsupported");
        }
        assertEquals("[loaded, responsive unsupported]", events.toString());
    }
}
