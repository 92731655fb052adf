package com.bribetra.sdk.mediation.adcolony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.bribetra.sdk.mediation.AdError2;
import com.bribetra.sdk.mediation.AdListener2;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.interstitial.AdapterListener;
import com.bribetra.sdk.mediation.rewarded.RewardCallback;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.model.consent.ConsentState;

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
public class AdColonyProviderTest {

    final List<String> events = new ArrayList<>();

    /**
     * One recorder takes the load, show and reward callbacks. Each callback appends to the shared
     * list, so the assertions check the order of events as well as which ones came.
     */
    class Recorder implements AdListener2, RewardCallback {
        @Override public void onAdLoaded() { events.add("loaded"); }
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type + " " + e.getCode()); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onUserRewarded() { events.add("rewarded"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
    }

    /** Consent given before the SDK starts is in the options AdColony is configured with. */
    private AdColonyMediation provider(Activity activity) throws Exception {
        AdColonyMediation provider = new AdColonyMediation();
        // Only z1 and z2 are configured zones; the test's z9 is not among them.
        provider.init(activity, new JSONObject("{\"app_id\":\"app\",\"zone_ids\":[\"z1\",\"z2\"]}"));
        provider.getConsentAdapter().applyConsent(activity, ConsentState.GRANTED);
        provider.getDeferredTask().execute();
        assertEquals("1", AdColony.getAppOptions().gdprConsentString);
        return provider;
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdColonyMediation provider = provider(activity);
        Recorder r = new Recorder();
        // z9 is not a configured zone, so its load fails with NO_FILL and the zone as its code.
        // isReady stays false for it, which skips the show steps.
        for (String zone : new String[] {"z1", "z9"}) {
            com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = provider.createInterstitial(activity);
            ad.setConfig(new JSONObject().put("zone_id", zone));
            ad.setLoadListener(r);
            ad.setListener((AdapterListener) r);
            ad.loadAd();
            // Load results are posted to the main looper and arrive only when it is idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (ad.isReady()) {
                ad.show();
                // showing is the ad last shown; click and close drive the adapter's listener as a
                // real user would.
                AdColonyInterstitial.showing.click();
                AdColonyInterstitial.showing.close();
            }
        }
        assertEquals("[loaded, shown, clicked, closed, failed NO_FILL z9]", events.toString());
    }

    @Test
    public void rewardedRewardsBeforeClosing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAdapter ad = provider(activity).createRewardedAd(activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{\"zone_id\":\"z2\"}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        // Only close is driven here. The reward must still be reported, and before closed.
        AdColonyInterstitial.showing.close();
        assertEquals("[loaded, shown, rewarded, closed]", events.toString());
    }
}
