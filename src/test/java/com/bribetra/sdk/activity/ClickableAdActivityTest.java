package com.bribetra.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.model.ad.AdActivityModel;
import com.bribetra.sdk.model.ad.creative.AdModel;
import com.bribetra.standin.BribeTraServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickableAdActivityTest {

    private BribeTraServer server;

    @Before
    public void setUp() throws Exception {
        this.server = BribeTraServer.start();
        System.setProperty("bribetra.api.host", this.server.url());
        for (String path : Arrays.asList("/i", "/start", "/firstQuartile", "/midpoint", "/thirdQuartile", "/complete", "/ct", "/mute", "/skip", "/close", "/e", "/v2/impression")) {
            this.server.answer(path, 200, "");
        }
    }

    @After
    public void tearDown() {
        this.server.stop();
    }

    private AdModel creative(String skipOffset) {
        AdModel model = new AdModel();
        model.url = this.server.url() + "/ad.mp4";
        model.durationMs = 20000;
        model.values.put("c", "https://example.invalid/landing");
        model.values.put("so", skipOffset);
        for (String key : Arrays.asList("i", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "ct", "mute", "skip", "close")) {
            model.trackingUrls.put(key, Arrays.asList(this.server.url() + "/" + key + "?t=[CONTENTPLAYHEAD]"));
        }
        model.trackingUrls.put("e", Arrays.asList(this.server.url() + "/e?code=[ERRORCODE]"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(model.url)), new ShadowMediaPlayer.MediaInfo(20000, 50));
        return model;
    }

    private static ActivityController<ClickableAdActivity> launch(AdModel creative) {
        AdActivityModel model = new AdActivityModel();
        if (creative != null) {
            model.creatives.add(creative);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClickableAdActivity.class).putExtra(AdActivityModel.EXTRA, model);
        return Robolectric.buildActivity(ClickableAdActivity.class, intent).setup();
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String pixel(String path) throws InterruptedException {
        return this.server.received(path, 1, 5000).get(0);
    }

    @Test
    public void playsTheVideoWithImpressionQuartilesMuteClickAndClose() throws Exception {
        ClickableAdActivity activity = launch(creative(null)).get();
        play(100);
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        ViewGroup screen = (ViewGroup) root.getChildAt(0);
        View mute = screen.getChildAt(3);
        mute.performClick();
        screen.performClick();
        play(21000);
        screen.getChildAt(2).performClick();

        assertEquals(1, this.server.received("/v2/impression", 1, 5000).size());
        for (String event : Arrays.asList("/i", "/start", "/firstQuartile", "/midpoint", "/thirdQuartile", "/complete", "/mute", "/ct", "/close")) {
            pixel(event);
        }
        assertEquals("https://example.invalid/landing", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedAdResumesWithoutRepeatingItsImpressionOrQuartiles() throws Exception {
        ActivityController<ClickableAdActivity> controller = launch(creative(null));
        play(6000);
        controller.recreate();
        play(5000);

        assertEquals(1, this.server.received("/v2/impression", 2, 1000).size());
        assertEquals(1, this.server.received("/firstQuartile", 2, 1000).size());
        // the video went on from 6 s, so it is past its midpoint
        assertEquals(1, this.server.received("/midpoint", 2, 1000).size());
    }

    @Test
    public void aClosedScreenLeavesNothingPolling() throws Exception {
        ActivityController<ClickableAdActivity> controller = launch(creative(null));
        play(1000);
        controller.pause().stop().destroy();
        play(1000);

        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void closeAfterTheSkipOffsetIsASkip() throws Exception {
        ClickableAdActivity activity = launch(creative("00:00:05")).get();
        play(7000);
        activity.onBackPressed();

        assertTrue(pixel("/skip").startsWith("t=00:00:0"));
        assertTrue(activity.isFinishing());
        assertTrue(this.server.received("/close", 1, 300).isEmpty());
    }

    @Test
    public void creativeWithoutMediaReportsItsVastErrorAndCloses() throws Exception {
        AdModel creative = creative(null);
        creative.url = null;
        ClickableAdActivity activity = launch(creative).get();

        assertEquals("code=403", pixel("/e"));
        assertTrue(activity.isFinishing());
    }
}
