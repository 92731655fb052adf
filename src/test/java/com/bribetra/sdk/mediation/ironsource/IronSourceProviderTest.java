package com.bribetra.sdk.mediation.ironsource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric runs with a bare Application. Every listener callback appends to one list, so the
 * tests assert on the order of events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IronSourceProviderTest {

    /**
     * Both listener roles of Recorder write here. The assertions compare its toString, so the
     * entry text and its order form the contract.
     */
    final List<String> events = new ArrayList<>();

    class Recorder implements AdListener2, RewardCallback {
        @Override public void onAdLoaded() { events.add("loaded"); }
        /**
         * Type and code are both recorded to check how an IronSource error maps; error 509 must
         * come out as type NO_FILL with code "509: No ads to show".
         */
        @Override public void onAdFailed(AdError2 e) { events.add("failed " + e.type + " " + e.getCode()); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onAdClicked(MediationAdapter a) { events.add("clicked"); }
        @Override public void onAdClosed(MediationAdapter a) { events.add("closed"); }
        @Override public void onUserRewarded() { events.add("rewarded"); }
        @Override public void onAdShowFailed(MediationAdapter a, AdError2 e) { events.add("show failed"); }
    }

    /**
     * init reads app_key from the JSON and initialize then runs with the activity; both happen
     * before any ad is created.
     */
    private MediationContext provider(Activity activity) throws Exception {
        MediationContext provider = new MediationContext();
        provider.init(activity, new JSONObject("{\"app_key\":\"is-key\"}"));
        provider.initialize(activity);
        return provider;
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.bribetra.sdk.mediation.interstitial.MediationAdapter ad = provider(activity).createInterstitial(activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{\"placement\":\"p\"}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        // Load results arrive through the main looper, so isReady and the event list are checked
        // only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isReady());
        ad.show();
        IronSource.click();
        IronSource.close();
        // Only the following load fails, and it must be reported through onAdFailed rather than
        // leaving the ad silent.
        IronSource.setNextLoadError(new IronSourceError(509, "No ads to show"));
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[loaded, shown, clicked, closed, failed NO_FILL 509: No ads to show]", events.toString());
    }

    @Test
    public void rewardedBecomesAvailableAndRewards() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardedAdapter ad = provider(activity).createRewardedAd(activity);
        Recorder r = new Recorder();
        ad.setConfig(new JSONObject("{}"));
        ad.setLoadListener(r);
        ad.setListener(r);
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        ad.show();
        IronSource.close();
        shadowOf(Looper.getMainLooper()).idle(); // the SDK loads the next video
        // Closing makes the video unavailable first, reported as failed NO_FILL, then the next
        // video loads; rewarded comes before closed.
        assertEquals("[loaded, shown, rewarded, closed, failed NO_FILL unavailable, loaded]", events.toString());
    }

    @Test
    public void consentReachesIronSource() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider(activity).getConsentAdapter().applyConsent(activity, ConsentState.GRANTED);
        // GRANTED must arrive as Boolean.TRUE, not merely as a non-null value.
        assertEquals(Boolean.TRUE, IronSource.consent);
    }
}
