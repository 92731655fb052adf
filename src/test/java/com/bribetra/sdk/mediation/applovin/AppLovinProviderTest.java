package com.bribetra.sdk.mediation.applovin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.MediationCallback;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.consent.ConsentState;
import com.bribetra.sdk.model.request.AdRequestInfo;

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
public class AppLovinProviderTest {

    final List<String> events = new ArrayList<>();

    class Recorder implements AdListener2, RewardCallback, MediationCallback {
        @Override public void onAdClicked(BannerAdapter a, boolean closeOnClick) { events.add("banner clicked " + closeOnClick); }
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type + " " + e.getCode()); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onUserRewarded() { events.add("rewarded"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
    }

    /**
     * Each call builds a new provider and runs its deferred task, which starts the SDK before any
     * ad is created.
     */
    private AppLovinProvider provider(Activity activity) throws Exception {
        AppLovinProvider provider = new AppLovinProvider();
        provider.init(activity, new JSONObject("{\"sdk_key\":\"key\"}"));
        provider.getDeferredTask().execute();
        return provider;
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = provider(activity).createInterstitial(activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{\"zone_id\":\"z1\"}"));
        ad.setLoadListener(r);
        ad.setListener((AdapterListener) r);
        ad.loadAd();
        // The load result arrives only through the main looper, so the ad is not ready before
        // idling.
        assertFalse(ad.isReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isReady());
        ad.show();
        AppLovinInterstitialAd.showing.click();
        AppLovinInterstitialAd.showing.dismiss();
        assertEquals("[loaded, shown, clicked, closed]", events.toString());
    }

    @Test
    public void rewardedGivesTheRewardBeforeClosing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAdapter ad = provider(activity).createRewardedAd(activity);
        Recorder r = new Recorder();
        // The rewarded ad loads with an empty config.
        ad.setConfig(new JSONObject("{}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        // Only close is driven; the reward must still be reported, and before closed.
        AppLovinIncentivizedInterstitial.showing.close();
        assertEquals("[loaded, shown, rewarded, closed]", events.toString());
    }

    @Test
    public void responsiveBannerLoadsTheSizeTheScreenTakes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinProvider provider = provider(activity);
        BannerAdapter banner = provider.createBannerAdapter(activity, AdRequestInfo.RESPONSIVE, true);
        Recorder r = new Recorder();
        banner.setConfig(new JSONObject("{}"));
        banner.setLoadListener(r);
        banner.setCallback(r);
        banner.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        banner.getView().performClick();
        // A responsive banner loads at the BANNER height for this screen.
        assertEquals(AdRequestInfo.BANNER.toDimensions(activity).height, banner.getView().getLayoutParams().height);
        // An application context is not an activity. Its load fails with ACTIVITY_REQUIRED and a
        // null code at once, with no idling and no config set.
        BannerAdapter outsideActivity = provider.createBannerAdapter(activity.getApplication(), AdRequestInfo.BANNER, false);
        outsideActivity.setLoadListener(r);
        outsideActivity.loadAd();
        // The true passed when the banner was created comes back as closeOnClick on the click.
        assertEquals("[loaded, banner clicked true, failed ACTIVITY_REQUIRED null]", events.toString());
    }

    @Test
    public void loadErrorsMapToTheirKind() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppLovinProvider provider = provider(activity);
        Recorder r = new Recorder();
        // Each code is set for the next load only, on a new adapter each time: 204 maps to
        // NO_FILL, -103 to NETWORK_ERROR, and any other code to INTERNAL_ERROR. Each code is kept
        // as it was.
        for (int code : new int[] {204, -103, -1}) {
            MediationAdapter ad = provider.createInterstitial(activity);
            ad.setConfig(new JSONObject("{}"));
            ad.setLoadListener(r);
            AppLovinAdService.setNextError(code);
            ad.loadAd();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[failed NO_FILL 204, failed NETWORK_ERROR -103, failed INTERNAL_ERROR -1]", events.toString());
    }

    @Test
    public void consentReachesAppLovin() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each line uses a new provider, and the result is read from AppLovin's privacy settings.
        // This shows consent is stored there and not in one provider instance.
        provider(activity).getConsentAdapter().applyConsent(activity, ConsentState.DENIED);
        assertEquals(Boolean.FALSE, AppLovinPrivacySettings.hasUserConsent(activity));
        provider(activity).getConsentAdapter().applyConsent(activity, ConsentState.GRANTED);
        assertEquals(Boolean.TRUE, AppLovinPrivacySettings.hasUserConsent(activity));
    }
}
