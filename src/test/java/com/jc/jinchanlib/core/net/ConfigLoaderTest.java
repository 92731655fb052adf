package com.jc.jinchanlib.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jc.gameAdapter.JCChannel;
import com.jc.jinchanlib.ElvoriaStartTest;
import com.jc.jinchanlib.JCError;
import com.jc.jinchanlib.common.net.AbsHttpLoader;
import com.jc.jinchanlib.common.net.OnHttpLoaderListener;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.standin.ConfigServer;
import com.jc.view.control.FloatStrategy;
import com.jc.view.core.net.FloatStrategyLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The three config loaders against the stand-in config server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private ConfigServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = ElvoriaStartTest.startServer("adconfig.json");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Runs the loader and waits for its result: the data text, or the error.
     */
    private static Object load(AbsHttpLoader loader) throws InterruptedException {
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        loader.start(0, new OnHttpLoaderListener() {
            public void onLoadStart(int reqCode) {
            }

            public void onLoadFinish(int reqCode, Object data) {
                result[0] = data;
                done.countDown();
            }

            public void onLoadError(int reqCode, String error, JCError errorBean) {
                result[0] = errorBean;
                done.countDown();
            }

            public void onLoadCanceled(int reqCode) {
                done.countDown();
            }
        });
        assertTrue(done.await(30, TimeUnit.SECONDS)); // past the loaders' 20 s timeouts
        return result[0];
    }

    @Test
    public void loadersReadTheServedConfigs() throws Exception {
        AdConfig ads = new AdConfig((String) load(new AdConfigLoader(context, "GAME", "CH")));
        assertEquals(Arrays.asList(JCChannel.CHANNEL_360, JCChannel.CHANNEL_OFFLINE), ads.getJCChannels());
        assertEquals(JCChannel.CHANNEL_360, ads.getCurrMainChannel());
        assertEquals(JCChannel.CHANNEL_360, ads.getChannelPriorityMap("1").get("banner_0"));

        AppStrategy strategy = new AppStrategy((String) load(new AppStrategyLoader(context, "GAME", "CH")));
        assertEquals("1", strategy.getGroupId());
        assertEquals(600000L, strategy.interShowPacing);
        assertTrue(strategy.canBastRequest());

        FloatStrategy floatStrategy = new FloatStrategy((String) load(new FloatStrategyLoader(context, "GAME", "CH")));
        assertEquals("1", floatStrategy.getGroupId());
    }

    @Test
    public void interTiersFromOneKeepEachChannelAndNoUnconfiguredH5() {
        AdConfig ads = new AdConfig("{\"mainchannel\":\"360\",\"1\":["
                + "{\"name\":\"360\",\"inter\":{\"priority\":1,\"status\":1}},"
                + "{\"name\":\"offline\",\"inter\":{\"priority\":2,\"status\":1}}]}");
        Map<String, JCChannel> tiers = ads.getChannelPriorityMap("1");
        assertEquals(JCChannel.CHANNEL_360, tiers.get("inter_1"));
        assertEquals(JCChannel.CHANNEL_OFFLINE, tiers.get("inter_2"));
        assertFalse(tiers.containsValue(JCChannel.CHANNEL_H5AD));
        // a channel without an init section reads as one without the key
        assertEquals("null", ads.getChannelInitParamsByGroup("1", JCChannel.CHANNEL_360, "appid"));
    }

    @Test
    public void aPathWithoutConfigIsAnHttpStatusError() throws Exception {
        server.stop();
        server = new ConfigServer();
        System.setProperty("jc.config.url", server.getBaseUrl());
        JCError error = (JCError) load(new AdConfigLoader(context, "GAME", "CH"));
        assertEquals("9990", error.code);
        assertEquals("404", error.platformCode);
    }

    @Test
    public void mainThreadModeDeliversOnTheMainThread() throws Exception {
        final Object[] result = new Object[1];
        new AdConfigLoader(context, "GAME", "CH").start(0, new OnHttpLoaderListener() {
            public void onLoadStart(int reqCode) {
            }

            public void onLoadFinish(int reqCode, Object data) {
                result[0] = Looper.myLooper() == Looper.getMainLooper() ? data : "off the main thread";
            }

            public void onLoadError(int reqCode, String error, JCError errorBean) {
                result[0] = error;
            }

            public void onLoadCanceled(int reqCode) {
            }
        }, AbsHttpLoader.MODE_MAIN);
        for (int i = 0; i < 400 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(JCChannel.CHANNEL_360, new AdConfig((String) result[0]).getCurrMainChannel());
    }

    @Test
    public void aServerThatNeverAnswersIsATimeout() throws Exception {
        // the socket's backlog takes the connection, and nothing ever reads or answers it
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("jc.config.url", "http://127.0.0.1:" + silent.getLocalPort());
            JCError error = (JCError) load(new AppStrategyLoader(context, "GAME", "CH"));
            assertEquals("9999", error.code);
        }
    }

    @Test
    public void anUnreachableServerIsAnException() throws Exception {
        server.stop();
        JCError error = (JCError) load(new AppStrategyLoader(context, "GAME", "CH"));
        assertEquals("9999", error.code);
    }
}
