package com.bribetra.sdk.mediation.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.consent.ConsentState;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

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
public class TapjoyProviderTest {

    final List<String> events = new ArrayList<>();

    class Recorder implements AdListener2, RewardCallback {
        @Override public void onAdLoaded() { events.add("loaded"); }
        /**
         * Only the error type is recorded, so these assertions don't depend on Tapjoy's codes or
         * messages.
         */
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onUserRewarded() { events.add("rewarded"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
    }

    /**
     * Only init with sdk_key runs here; the key reaches Tapjoy later, when the first ad loads.
     */
    private TapjoyNetworkAdapter provider(Activity activity) throws Exception {
        TapjoyNetworkAdapter provider = new TapjoyNetworkAdapter();
        provider.init(activity, new JSONObject("{\"sdk_key\":\"tj-key\"}"));
        return provider;
    }

    @Test
    public void interstitialConnectsLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = provider(activity).createInterstitial(activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{\"placement\":\"inter\"}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The key is checked after loadAd and idling, so connecting with it is part of the load
        // path.
        assertEquals("tj-key", Tapjoy.sdkKey);
        ad.show();
        // Dismissing the showing placement produces closed; no click or reward is expected for an
        // interstitial.
        TJPlacement.showing.dismiss();
        // With this answer queued, the reload must report failed NO_FILL instead of loaded.
        TJPlacement.setNextAnswer(true, null);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, shown, closed, failed NO_FILL]", events.toString());
    }

    @Test
    public void rewardedVideoToItsEndRewards() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TapjoyNetworkAdapter provider = provider(activity);
        RewardedAdapter ad = provider.createRewardedAd(activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{\"placement\":\"video\"}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        // Dismissing after the video played to its end yields rewarded, and it comes before
        // closed.
        TJPlacement.showing.dismiss();
        // Consent is applied after the show. DENIED must reach Tapjoy as the string "0".
        provider.getConsentAdapter().applyConsent(activity, ConsentState.DENIED);
        assertEquals("0", Tapjoy.userConsent);
        assertEquals("[loaded, shown, rewarded, closed]", events.toString());
    }
}
