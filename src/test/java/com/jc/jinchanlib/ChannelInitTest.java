package com.jc.jinchanlib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jc.plugin.ELVORIAMainActivity;
import com.jc.plugin.ELVORIAProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/**
 * Jobs 1, 8 and 10 from the game activity, on the config the start serves (360 as the main
 * channel, offline beside it), and init's error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelInitTest {
    private ChannelRig rig;

    /**
     * Reads a file under /config on the test classpath; a missing file ends in a
     * NullPointerException, since getResource returns null.
     */
    private static String served(String name) throws Exception {
        return Files.readString(Paths.get(ChannelInitTest.class.getResource("/config/" + name).toURI()));
    }

    /**
     * Matches by substring, so a message with more text around the expected part still counts.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    @Test
    public void initReportsEachChannelAndStartsStatisticsAndServices() throws Exception {
        rig = new ChannelRig(served("adconfig.json"), served("appstrategy.json"));
        Robolectric.buildActivity(ELVORIAMainActivity.class).setup();
        assertTrue(rig.await("onChannelSDKInitSuccess"));
        // offline reports its failure as written; 360's Matrix init succeeds.
        assertTrue(rig.calls.contains("onChannelSDKInitFailure -1"));
        assertTrue(logged("UMConfigure", "init key[UMENG_KEY_PLACEHOLDER] channel[CHANNEL_PLACEHOLDER]"));
        // The service connection and the signature event are logged from posted main-looper work;
        // without this idle they are not there yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("jcExtlog>", "[SdkExternalService] connected"));
        assertTrue(logged("MobclickAgent", "onEvent event_jc_signature"));

        // 360's ad adapters don't work: the banner ladder ends in the all-failed callback.
        ELVORIAProxy.showBanner();
        // Two-argument callbacks are recorded with their first argument, here the code of the
        // all-failed callback.
        assertTrue(rig.calls.contains("onChannelShowBannerFailure " + ErrorCode.noADError));

        // Game events reach the analytics SDKs.
        java.util.HashMap<String, String> data = new java.util.HashMap<>();
        data.put("level", "3");
        ELVORIAProxy.reportGameEvent("level_end", data);
        assertTrue(logged("MobclickAgent", "onEvent level_end {level=3}"));
        assertTrue(logged("TCAgent", "event level_end {level=3}"));
    }

    @Test
    public void configWithNoKnownChannelLogsAndWaits() throws Exception {
        // The main channel names no channel the program knows, so no channel inits and no callback
        // is recorded.
        rig = new ChannelRig("{\"mainchannel\":\"gone\",\"1\":[{\"name\":\"gone\",\"init\":{}}]}", served("appstrategy.json"));
        Robolectric.buildActivity(ELVORIAMainActivity.class).setup();
        ElvoriaStartTest.idleUntil(() -> logged("jcExtlog>", "jcchannel is null"));
        // Three more seconds of looper time, so a late callback would reach calls before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(logged("jcExtlog>", "jcchannel is null"));
        assertFalse(ELVORIAManage.isInited);
        assertTrue(rig.calls.isEmpty());
    }

    @Test
    public void unreachableConfigServerLogsAndWaits() throws Exception {
        rig = new ChannelRig("{}", "{}");
        // Stopped before the activity starts, so the ad config load fails and init never runs.
        rig.stop();
        Robolectric.buildActivity(ELVORIAMainActivity.class).setup();
        ElvoriaStartTest.idleUntil(() -> logged("jcExtlog>", "ads onLoadError"));
        assertTrue(logged("jcExtlog>", "ads onLoadError"));
        assertFalse(ELVORIAManage.isInited);
        assertTrue(rig.calls.isEmpty());
    }
}
