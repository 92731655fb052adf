package com.bribetra.sdk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bribetra.sdk.manager.BribeTraManager;
import com.bribetra.sdk.manager.cache.ResourceCache;
import com.bribetra.sdk.manager.consent.ConsentManager;
import com.bribetra.sdk.model.config.ConfigFlag;
import com.bribetra.sdk.model.config.RemoteConfig;
import com.bribetra.sdk.model.consent.ConsentState;
import com.bribetra.sdk.model.response.AdResponse;
import com.bribetra.sdk.util.ApiUrls;
import com.bribetra.sdk.util.ContextProvider;
import com.bribetra.standin.BribeTraServer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestsTest {

    private BribeTraServer server;

    @Before
    public void setUp() throws Exception {
        this.server = BribeTraServer.start();
        // Requests go to the local server. The fallback host is cleared, so only a test that sets
        // it can switch hosts.
        System.setProperty("bribetra.api.host", this.server.url());
        System.clearProperty("bribetra.api.fallbackHost");
        ContextProvider.setContext(RuntimeEnvironment.getApplication());
        // The cache singleton is created before any request runs.
        ResourceCache.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        this.server.stop();
        // usingFallback is static in ApiUrls. Without this reset, a test that switches hosts would
        // leak into later tests.
        Field usingFallback = ApiUrls.class.getDeclaredField("usingFallback");
        usingFallback.setAccessible(true);
        usingFallback.set(null, false);
    }

    @Test
    public void nextRequestDeliversConfigThenAds() throws Exception {
        // In the body, "c" holds config flags under "f", and "a" holds ads with name "n" and
        // "cfg"; "lt" 5000 becomes a 5000 ms load timeout.
        this.server.answer("/v2/next", 200, "{\"c\":{\"f\":[\"ANDROID_ID\"]},\"a\":[{\"n\":\"admob\",\"cfg\":{\"lt\":5000}},{\"n\":\"applovin\",\"cfg\":{}}]}");
        ConsentManager.getInstance().setConsent(ConsentState.GRANTED, "cmp");
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(4);
        NextRequest request = new NextRequest();
        request.extraParams = new HashMap<>();
        // A null extra value must be sent as an empty string under "anv".
        request.extraParams.put("placement", null);
        request.configListener = config -> {
            BribeTraManager.getInstance().setConfig(config);
            events.add(config);
        };
        request.responseListener = events::add;
        request.start();

        // The config listener must fire before the response listener; the two polls rely on that
        // order.
        RemoteConfig config = (RemoteConfig) events.poll(10, TimeUnit.SECONDS);
        assertTrue(RemoteConfig.isEnabled(config, ConfigFlag.ANDROID_ID));
        AdResponse response = (AdResponse) events.poll(10, TimeUnit.SECONDS);
        assertEquals(2, response.entries.size());
        assertEquals(5000L, response.entries.get(0).config.getTimeouts().getLoadTimeout());

        // The request body carries the package name under a.pa and consent as "granted" under "c".
        // The "d" object must include "bua".
        JSONObject body = new JSONObject(this.server.received("/v2/next", 1, 0).get(0));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), body.getJSONObject("a").getString("pa"));
        assertEquals("granted", body.getString("c"));
        assertEquals("", body.getJSONObject("anv").getString("placement"));
        assertTrue(body.getJSONObject("d").has("bua"));
    }

    private BlockingQueue<String> sendNext() {
        BlockingQueue<String> codes = new ArrayBlockingQueue<>(2);
        NextRequest request = new NextRequest();
        request.extraParams = new HashMap<>();
        request.errorListener = new NextRequest.ErrorListener() {
            public void onCodeReceived(String code) {
                codes.add(code);
            }

            public void onAccessDenied() {
                codes.add("denied");
            }

            public void onFinished(NextRequest request) {
            }
        };
        request.start();
        return codes;
    }

    @Test
    public void nextRequestErrorBodyGoesToTheErrorListener() throws Exception {
        // A 400 with a JSON body delivers its "c" value as the error code.
        this.server.answer("/v2/next", 400, "{\"c\":\"INVALID_APP_KEY\"}");
        assertEquals("INVALID_APP_KEY", sendNext().poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void accessDeniedWithoutABodyIsFinal() throws Exception {
        // A 403 with an empty body reports denial. Waiting 1.5 s for a second request proves it is
        // not retried.
        this.server.answer("/v2/next", 403, "");
        assertEquals("denied", sendNext().poll(10, TimeUnit.SECONDS));
        assertEquals(1, this.server.received("/v2/next", 2, 1500).size());
    }

    @Test
    public void clientErrorIsNotRetried() throws Exception {
        // A bare 400 is final: exactly one request arrives even after waiting.
        this.server.answer("/v2/liarnetwork", 400, "");
        LiarNetworkReportRequest report = new LiarNetworkReportRequest();
        report.sessionName = "s1";
        report.start();

        // The report body carries the session name under "n".
        assertEquals("s1", new JSONObject(this.server.received("/v2/liarnetwork", 1, 5000).get(0)).getString("n"));
        assertEquals(1, this.server.received("/v2/liarnetwork", 2, 1500).size());
    }

    @Test
    public void serverErrorIsRetriedThenTheFallbackHostIsTried() throws Exception {
        BribeTraServer fallback = BribeTraServer.start();
        try {
            System.setProperty("bribetra.api.fallbackHost", fallback.url());
            // The primary host answers 500 to all three attempts, and only then is the fallback
            // tried once; the 15 s wait leaves room for those attempts.
            this.server.answer("/v2/click", 500, "");
            fallback.answer("/v2/click", 200, "");
            ClickRequest click = new ClickRequest();
            click.sessionName = "s2";
            click.start();

            List<String> onFallback = fallback.received("/v2/click", 1, 15000);
            assertEquals(1, onFallback.size());
            assertEquals(3, this.server.received("/v2/click", 3, 0).size());
            // Once the switch has happened, ApiUrls reports no further fallback.
            assertFalse(ApiUrls.hasFallback());
        } finally {
            fallback.stop();
        }
    }
}
