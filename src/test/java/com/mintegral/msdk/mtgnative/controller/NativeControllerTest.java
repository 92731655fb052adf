package com.mintegral.msdk.mtgnative.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mintegral.msdk.Sdk;
import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.common.event.cache.EventCache;
import com.mintegral.msdk.base.entity.ReportData;
import com.mintegral.msdk.mtgnative.cache.CampaignCache;
import com.mintegral.msdk.setting.Setting;
import com.mintegral.msdk.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import com.mintegral.standin.MintegralServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeControllerTest {
    @Test
    public void preloadLoadsAdsOnceIntoTheCache() throws Exception {
        MintegralServer server = Sdk.start();
        SettingManager.putSetting("app1", new Setting(3600, 3600));
        server.answer("/openapi/ad", "{\"status\":1,\"data\":{\"ads\":[{\"id\":\"c1\",\"type\":3},{\"id\":\"c2\",\"type\":3}]}}");
        NativeController controller = new NativeController(RuntimeEnvironment.getApplication(), "nu1");
        // Ad type 3 matches the ads' type 3 and the CampaignCache(3) read below.
        controller.preload(3, 300, true, "src", null);
        Sdk.await(() -> new CampaignCache(3).fetch("nu1", 0) != null);
        // Advance the looper, let background work run, then drain again, so a second load would
        // have happened by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((List<?>) new CampaignCache(3).fetch("nu1", 0)).size());
        // One ad request and nothing pending: the preload did not repeat.
        assertEquals(1, server.requests.stream().filter(r -> r.contains("/openapi/ad?")).count());
        assertEquals(0, controller.pendingRequests.size());
        server.stop();
    }

    @Test
    public void failedLoadIsSavedAsAReport() throws Exception {
        MintegralServer server = Sdk.start();
        // Nothing answers /openapi/ad, so the load gets 404 and must be kept as a report with the
        // ad url.
        new NativeController(RuntimeEnvironment.getApplication(), "nu2").preload(4, 300, false, "src", null);
        // The report is written in the background; the query is null until the first record
        // exists.
        Sdk.await(() -> EventCache.queryRecords(RuntimeEnvironment.getApplication()) != null);
        ReportData report = EventCache.queryRecords(RuntimeEnvironment.getApplication()).get(0);
        assertEquals(404, report.status);
        assertEquals(CommonConst.adUrl(), report.url);
        server.stop();
    }
}
