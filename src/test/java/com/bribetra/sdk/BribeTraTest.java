package com.bribetra.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bribetra.standin.BribeTraServer;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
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
     * The server's waterfall is tried in order: a network the app lacks is passed, one that does
     * not fill gives way to the next; the user's consent reaches each network made on the way.
     */
    @Test
    public void interstitialWalksTheWaterfallWithTheUsersConsent() throws Exception {
        BribeTraServer server = BribeTraServer.start().answer("/v2/next", 200, "{\"a\":["
                + "{\"n\":\"UnknownNetwork\",\"cfg\":{}},"
                + "{\"n\":\"InMobi\",\"cfg\":{\"account_id\":\"acc\",\"placement_id\":7}},"
                + "{\"n\":\"IronSource\",\"cfg\":{\"app_key\":\"is-key\",\"placement\":\"p\"}}]}");
        System.setProperty("bribetra.api.host", server.url());
        final List<String> events = new ArrayList<>();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            BribeTra.Interstitial.show(activity);
            BribeTra.setAppKey("app-key");
            BribeTra.UserConsent.setDeclined(activity);
            BribeTra.Interstitial.setEventListener(new BribeTraInterstitialEventListener() {
                @Override public void onAdCached() { events.add("cached"); }
                @Override public void onAdShown() { events.add("shown"); }
                @Override public void onError(String error) { events.add(error); }
                @Override public void onAdClicked() { events.add("clicked"); }
                @Override public void onAdHidden() { events.add("hidden"); }
            });
            BribeTra.Interstitial.show(activity);
            InMobiInterstitial.setNextFailure(InMobiAdRequestStatus.StatusCode.NO_FILL);
            BribeTra.Interstitial.init(activity);
            for (int i = 0; i < 200 && !BribeTra.Interstitial.isReady(activity); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            BribeTra.Interstitial.show(activity);
            IronSource.click();
            IronSource.close();
            assertEquals(Boolean.FALSE, IronSource.consent);
        } finally {
            server.stop();
        }
        assertEquals("[INIT_NOT_CALLED, cached, shown, clicked, hidden]", events.toString());
    }
}
