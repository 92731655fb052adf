package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.model.AdSettings;
import com.bribetra.sdk.model.config.RemoteConfig;
import com.bribetra.standin.BribeTraServer;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BribeTraTest {

    private final List<String> events = new ArrayList<>();

    private final BribeTraRewardedEventListener rewardedEvents = new BribeTraRewardedEventListener() {
        @Override public void onAdFetched() { events.add("fetched"); }
        @Override public void onFetchError(String error) { events.add(error); }
        @Override public void onAdShown() { events.add("shown"); }
        @Override public void onError(String error) { events.add(error); }
        @Override public void onAdCompleted() { events.add("completed"); }
        @Override public void onAdClicked() { events.add("clicked"); }
        @Override public void onAdHidden() { events.add("hidden"); }
    };

    /**
     * Points BribeTra at a fresh server with no fallback host and sets the app key; the caller
     * must stop the returned server.
     */
    private BribeTraServer start() throws Exception {
        BribeTraServer server = BribeTraServer.start();
        System.setProperty("bribetra.api.host", server.url());
        System.clearProperty("bribetra.api.fallbackHost");
        BribeTra.setAppKey("app-key");
        return server;
    }

    /**
     * Waits at most 400 times 25 ms (about 10 s), running main-looper tasks each round, and
     * returns silently on timeout.
     */
    private void waitForEvents(int count) throws InterruptedException {
        for (int i = 0; i < 400 && this.events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The server's waterfall is tried in order: a network the app lacks, or one without rewarded
     * ads, is passed; one that does not fill gives way to the next. The user's consent reaches
     * each network made on the way, and a consent given later reaches AdColony when the app's
     * activity pauses.
     */
    @Test
    public void rewardedWalksTheWaterfallWithTheUsersConsent() throws Exception {
        // Four entries in try order; only IronSource's show is driven below, so the first three
        // must all give way.
        BribeTraServer server = start().answer("/v2/next", 200, "{\"a\":["
                + "{\"n\":\"UnknownNetwork\",\"cfg\":{}},"
                + "{\"n\":\"InMobi\",\"cfg\":{\"account_id\":\"acc\",\"placement_id\":7}},"
                + "{\"n\":\"AdColony\",\"cfg\":{\"app_id\":\"app\",\"zone_ids\":[\"z1\"],\"zone_id\":\"z9\"}},"
                + "{\"n\":\"IronSource\",\"cfg\":{\"app_key\":\"is-key\",\"placement\":\"p\"}}]}");
        try {
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            Activity activity = controller.get();
            // Declined before the fetch, so the networks created during the walk see it: "0" for
            // AdColony and FALSE for IronSource below.
            BribeTra.UserConsent.setDeclined(activity);
            BribeTra.Rewarded.setEventListener(this.rewardedEvents);
            BribeTra.Rewarded.fetch(activity);
            // Up to about 5 s for the walk to reach a ready ad before show is called.
            for (int i = 0; i < 200 && !BribeTra.Rewarded.isReady(activity); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            BribeTra.Rewarded.show(activity);
            IronSource.click();
            IronSource.close();
            // Runs the callbacks posted by the close before consent is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("0", AdColony.getAppOptions().gdprConsentString);
            assertEquals(Boolean.FALSE, IronSource.consent);

            // Consent accepted now reaches AdColony only once the activity pauses, so the "1"
            // check must follow controller.pause().
            BribeTra.UserConsent.setAccepted(activity);
            controller.pause();
            assertEquals("1", AdColony.getAppOptions().gdprConsentString);
        } finally {
            server.stop();
        }
        // Completed is expected before hidden, and the click between shown and completed.
        assertEquals("[fetched, shown, clicked, completed, hidden]", events.toString());
    }

    /**
     * A Next request that the server fails on every try ends the load with an error, and the
     * next load asks the server again.
     */
    @Test
    public void aLoadWithNoAnswerFailsAndTheNextLoadAsksAgain() throws Exception {
        // The first fetch uses the three 500 answers, one per try, and fails; the second gets the
        // empty waterfall, so four requests reach /v2/next in all.
        BribeTraServer server = start().answer("/v2/next", 500, "").answer("/v2/next", 500, "")
                .answer("/v2/next", 500, "").answer("/v2/next", 200, "{\"a\":[]}");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BribeTra.Rewarded.setEventListener(this.rewardedEvents);
            BribeTra.Rewarded.fetch(activity);
            waitForEvents(1);
            BribeTra.Rewarded.fetch(activity);
            waitForEvents(2);
            assertEquals(4, server.received("/v2/next", 4, 0).size());
        } finally {
            server.stop();
        }
        // A Next request that never succeeds is reported as UNKNOWN_EXCEPTION, and an empty
        // waterfall as NO_FILL.
        assertEquals("[UNKNOWN_EXCEPTION, NO_FILL]", this.events.toString());
    }

    /** Once BribeTra has started, an ad request carries the user's data that the config asks for. */
    @Test
    public void userDataGoesOutOnceStarted() throws Exception {
        BribeTraServer server = start().answer("/v2/next", 200, "{\"a\":[]}");
        AdSettings settings = new AdSettings();
        settings.gender = AdSettings.Gender.FEMALE;
        settings.maritalStatus = AdSettings.MaritalStatus.MARRIED;
        settings.setBirthYear(1987);
        try {
            AdSettings.setCurrent(settings);
            // The config's f list holds USER_DATA, which is what lets the request carry "u".
            BribeTraManager.getInstance().setConfig(RemoteConfig.fromJson(new JSONObject("{\"f\":[\"USER_DATA\"]}")));
            BribeTra.Rewarded.setEventListener(this.rewardedEvents);
            BribeTra.Rewarded.fetch(Robolectric.buildActivity(Activity.class).setup().get());
            waitForEvents(1);
            assertTrue(new JSONObject(server.received("/v2/next", 1, 0).get(0)).has("u"));
        } finally {
            // Reset so these settings do not outlive this test.
            AdSettings.setCurrent(null);
            server.stop();
        }
    }
}
