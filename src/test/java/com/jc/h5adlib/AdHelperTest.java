package com.jc.h5adlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.jinchanlib.ELVORIA;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.standin.ConfigServer;
import com.melravia.H5ShowActivity;
import com.melravia.h5.H5Controller;
import com.melravia.standin.H5Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Job 1: the h5ad interstitial through the program's ELVORIA calls, against both stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private static ConfigServer config;
    private static H5Server h5;

    @BeforeClass
    public static void startServers() throws Exception {
        Path ads = Files.createTempFile("adconfig", ".json");
        // h5ad is the main channel and the only member of group h5group, with inter on at priority
        // 0.
        Files.writeString(ads, "{\"mainchannel\":\"h5ad\",\"h5group\":[{\"name\":\"h5ad\","
                + "\"init\":{\"gameid\":\"game1\",\"channelid\":\"ch1\"},\"inter\":{\"status\":1,\"priority\":0}}]}");
        Path strategy = Files.createTempFile("appstrategy", ".json");
        Files.writeString(strategy, "{\"groupId\":\"h5group\",\"ads\":1,\"adjg\":0}");
        config = new ConfigServer().serve("/adconfig", ads).serve("/appstrategy", strategy);
        System.setProperty("jc.config.url", config.getBaseUrl());
        // daily_cap 1 allows a single show, so the state checked at the end of the test must
        // already be capped.
        h5 = new H5Server("{\"display_time\":0,\"daily_cap\":1,\"links\":[\"http://127.0.0.1/h5/one\"]}");
    }

    @AfterClass
    public static void stopServers() {
        config.stop();
        h5.stop();
    }

    private final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * Up to 400 rounds of a 25 ms sleep plus 100 ms of looper time, about 10 s of real time; it
     * returns without failing, so the next assertion catches a timeout.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 400 && !calls.contains(call); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void interstitialIsRequestedShownClosedThenCapped() throws Exception {
        // Static state that other tests in this JVM may have left.
        ELVORIAManage.isInited = false;
        H5Controller.getInstance().initialized = false;
        H5Controller.getInstance().setting = null;
        ChannelSDKListener listener = (ChannelSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ChannelSDKListener.class}, (proxy, method, args) -> {
                    // Only two-argument callbacks get their first argument appended, so a failure
                    // is recorded with its code, e.g. "onChannelRequestInterFailure -1".
                    calls.add(method.getName() + (args != null && args.length == 2 ? " " + args[0] : ""));
                    return null;
                });
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        ELVORIA.init(game.get(), listener);
        await("onChannelSDKInitSuccess");
        // Init's callbacks are dropped so the later checks see only the interstitial's.
        calls.clear();
        ELVORIA.requestInterAd();
        await("onChannelRequestInterSuccess");
        assertTrue(ELVORIA.isInterAdReady());

        // The H5 setting arrives in the background after MagicAPI.init.
        for (int i = 0; i < 200 && H5Controller.getInstance().setting == null; i++) {
            Thread.sleep(25);
        }
        ELVORIA.showInterAd();
        await("onChannelShowInterSuccess");
        Intent shown = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(H5ShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("http://127.0.0.1/h5/one", shown.getStringExtra("key_h5_url"));
        // Running the lifecycle through destroy is what brings the close callback.
        Robolectric.buildActivity(H5ShowActivity.class, shown).setup().pause().stop().destroy();
        await("onChannelInterClosed");
        for (int i = 0; i < 200 && !h5.eventLines.contains("type=1&msg=1"); i++) {
            Thread.sleep(25);
        }
        assertTrue(h5.eventLines.contains("type=1&msg=1"));

        // The daily cap of 1 is reached: not ready, and the request fails with the adapter's code.
        assertFalse(ELVORIA.isInterAdReady());
        assertTrue(calls.contains("onChannelRequestInterFailure -1"));
    }
}
