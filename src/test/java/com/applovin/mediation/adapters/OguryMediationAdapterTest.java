package com.applovin.mediation.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.MaxRewardedAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.bribetra.sdk.BribeTra;
import com.bribetra.standin.BribeTraServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * MAX's part (README): MAX loads the adapter by class name, initializes it, loads and shows an
 * interstitial and a rewarded ad; the stand-in server names the AppLovin network to BribeTra.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // BribeTra and the adapter keep their init for the process
@Config(application = Application.class)
public class OguryMediationAdapterTest {

    private BribeTraServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        ShadowLog.stream = System.out;
        this.server = BribeTraServer.start();
        System.setProperty("bribetra.api.host", this.server.url());
        System.clearProperty("bribetra.api.fallbackHost");
    }

    @After
    public void stopServer() {
        ShadowLog.stream = null;
        this.server.stop();
    }

    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 200 && this.events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MaxAdapterResponseParameters params(int rewardAmount) {
        Bundle server = new Bundle();
        server.putInt("reward_amount", rewardAmount);
        server.putString("reward_label", "coins");
        return new MaxAdapterResponseParameters(server, false);
    }

    private final MaxInterstitialAdapterListener interstitialListener = new MaxInterstitialAdapterListener() {
        @Override public void onInterstitialAdLoaded() { events.add("inter loaded"); }
        @Override public void onInterstitialAdLoadFailed(MaxAdapterError e) { events.add("inter load failed " + e.getErrorCode()); }
        @Override public void onInterstitialAdDisplayed() { events.add("inter displayed"); }
        @Override public void onInterstitialAdDisplayFailed(MaxAdapterError e) { events.add("inter display failed " + e.getErrorCode()); }
        @Override public void onInterstitialAdClicked() { events.add("inter clicked"); }
        @Override public void onInterstitialAdHidden() { events.add("inter hidden"); }
    };

    private final MaxRewardedAdapterListener rewardedListener = new MaxRewardedAdapterListener() {
        @Override public void onRewardedAdLoaded() { events.add("rewarded loaded"); }
        @Override public void onRewardedAdLoadFailed(MaxAdapterError e) { events.add("rewarded load failed " + e.getErrorCode()); }
        @Override public void onRewardedAdDisplayed() { events.add("rewarded displayed"); }
        @Override public void onRewardedAdDisplayFailed(MaxAdapterError e) { events.add("rewarded display failed " + e.getErrorCode()); }
        @Override public void onRewardedAdClicked() { events.add("rewarded clicked"); }
        @Override public void onRewardedAdHidden() { events.add("rewarded hidden"); }
        @Override public void onRewardedAdVideoStarted() { events.add("video started"); }
        @Override public void onRewardedAdVideoCompleted() { events.add("video completed"); }
        @Override public void onUserRewarded(MaxReward reward) { events.add("rewarded " + reward.getAmount() + " " + reward.getLabel()); }
    };

    @Test
    public void maxInitializesLoadsAndShowsThroughBribeTra() throws Exception {
        this.server.answer("/v2/next", 200, "{\"a\":[{\"n\":\"AppLovin\",\"cfg\":{\"sdk_key\":\"applovin-key\"}}]}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinSdk sdk = AppLovinSdk.getInstance("max-key", null, activity);
        sdk.getConfiguration().setConsentDialogState(AppLovinSdkConfiguration.ConsentDialogState.APPLIES);

        MaxAdapter adapter = (MaxAdapter) Class.forName("com.applovin.mediation.adapters.OguryMediationAdapter")
                .getConstructor(AppLovinSdk.class).newInstance(sdk);
        Bundle init = new Bundle();
        init.putString("app_key", "bribetra-app-key");
        adapter.initialize(new MaxAdapterInitializationParameters(init, false), activity, new MaxAdapter.OnCompletionListener() {
            @Override public void onCompletion() { events.add("init"); }
            @Override public void onCompletion(MaxAdapter.InitializationStatus status, String message) { events.add("init " + status); }
        });
        assertEquals("2.7.7", adapter.getSdkVersion());

        // Init caches an interstitial; MAX's load succeeds once it is cached.
        for (int i = 0; i < 200 && !BribeTra.Interstitial.isReady(activity); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((MaxInterstitialAdapter) adapter).loadInterstitialAd(params(0), activity, interstitialListener);
        // The user declined consent in MAX, and AppLovin heard it from BribeTra.
        assertEquals(Boolean.FALSE, AppLovinPrivacySettings.hasUserConsent(activity));
        ((MaxInterstitialAdapter) adapter).showInterstitialAd(params(0), activity, interstitialListener);
        AppLovinInterstitialAd.showing.click();
        AppLovinInterstitialAd.showing.dismiss();
        waitFor(6); // the next interstitial is cached and reported loaded

        ((MaxRewardedAdapter) adapter).loadRewardedAd(params(5), activity, rewardedListener);
        waitFor(7);
        ((MaxRewardedAdapter) adapter).showRewardedAd(params(5), activity, rewardedListener);
        AppLovinIncentivizedInterstitial.showing.click();
        AppLovinIncentivizedInterstitial.showing.close();

        // A rewarded ad closed before its video ends is hidden, with no reward.
        ((MaxRewardedAdapter) adapter).loadRewardedAd(params(5), activity, rewardedListener);
        waitFor(14);
        ((MaxRewardedAdapter) adapter).showRewardedAd(params(5), activity, rewardedListener);
        AppLovinIncentivizedInterstitial.showing.skip();

        assertEquals("[init DOES_NOT_APPLY, inter loaded, inter displayed, inter clicked, inter hidden,"
                + " inter loaded, rewarded loaded, rewarded displayed, video started, rewarded clicked, video completed,"
                + " rewarded 5 coins, rewarded hidden, rewarded loaded, rewarded displayed, video started, rewarded hidden]", events.toString());
    }

    @Test
    public void rewardedFetchErrorsReachMaxAsItsErrorCodes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinSdk sdk = AppLovinSdk.getInstance("max-key", null, activity);
        OguryMediationAdapter adapter = new OguryMediationAdapter(sdk);
        Bundle init = new Bundle();
        init.putString("app_key", "bribetra-app-key");
        adapter.initialize(new MaxAdapterInitializationParameters(init, false), activity, new MaxAdapter.OnCompletionListener() {
            @Override public void onCompletion() { }
            @Override public void onCompletion(MaxAdapter.InitializationStatus status, String message) { }
        });
        // No network to try is a no fill (204); a refused app key is an integration error (-5202).
        this.server.answer("/v2/next", 200, "{\"a\":[]}");
        adapter.loadRewardedAd(params(1), activity, rewardedListener);
        waitFor(1);
        BribeTraServer refusing = BribeTraServer.start().answer("/v2/next", 400, "{\"c\":\"INVALID_APP_KEY\"}");
        System.setProperty("bribetra.api.host", refusing.url());
        try {
            adapter.loadRewardedAd(params(1), activity, rewardedListener);
            waitFor(2);
        } finally {
            refusing.stop();
        }
        adapter.showRewardedAd(params(1), activity, rewardedListener);
        assertEquals("[rewarded load failed 204, rewarded load failed -5202, rewarded display failed -5201]", events.toString());
    }
}
