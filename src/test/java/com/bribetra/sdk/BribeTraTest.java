package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.bribetra.standin.BribeTraServer;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BribeTraTest {

    /**
     * The server's waterfall is tried in order: a network the app lacks, or one without rewarded
     * ads, is passed; one that does not fill gives way to the next. The user's consent reaches
     * each network made on the way.
     */
    @Test
    public void rewardedWalksTheWaterfallWithTheUsersConsent() throws Exception {
        BribeTraServer server = BribeTraServer.start().answer("/v2/next", 200, "{\"a\":["
                + "{\"n\":\"UnknownNetwork\",\"cfg\":{}},"
                + "{\"n\":\"InMobi\",\"cfg\":{\"account_id\":\"acc\",\"placement_id\":7}},"
                + "{\"n\":\"AdColony\",\"cfg\":{\"app_id\":\"app\",\"zone_ids\":[\"z1\"],\"zone_id\":\"z9\"}},"
                + "{\"n\":\"IronSource\",\"cfg\":{\"app_key\":\"is-key\",\"placement\":\"p\"}}]}");
        System.setProperty("bribetra.api.host", server.url());
        final List<String> events = new ArrayList<>();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BribeTra.setAppKey("app-key");
            BribeTra.UserConsent.setDeclined(activity);
            BribeTra.Rewarded.setEventListener(new BribeTraRewardedEventListener() {
                @Override public void onAdFetched() { events.add("fetched"); }
                @Override public void onFetchError(String error) { events.add(error); }
                @Override public void onAdShown() { events.add("shown"); }
                @Override public void onError(String error) { events.add(error); }
                @Override public void onAdCompleted() { events.add("completed"); }
                @Override public void onAdClicked() { events.add("clicked"); }
                @Override public void onAdHidden() { events.add("hidden"); }
            });
            BribeTra.Rewarded.fetch(activity);
            for (int i = 0; i < 200 && !BribeTra.Rewarded.isReady(activity); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            BribeTra.Rewarded.show(activity);
            IronSource.click();
            IronSource.close();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("0", AdColony.getAppOptions().gdprConsentString);
            assertEquals(Boolean.FALSE, IronSource.consent);
        } finally {
            server.stop();
        }
        assertEquals("[fetched, shown, clicked, completed, hidden]", events.toString());
    }
}
