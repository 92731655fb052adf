package com.jc.jinchanlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jc.gameAdapter.JCChannel;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.plugin.ELVORIAProxy;
import com.mp.jc.JCWrapper;
import com.renvarix.intodead.lenovo.error.R;

import demo.jc.com.mytestapplication.JCDEMOActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 2 to 5 and 9 from the demo screen's buttons, JCWrapper and ELVORIAProxy: the ladders of
 * group "ladder" put 360 (its ad adapters don't work) first and offline second, and offline's ad
 * adapters are replaced by ones that answer as told.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLadderTest {
    private static final String ADS = "{\"mainchannel\":\"offline\",\"ladder\":["
            + "{\"name\":\"360\",\"init\":{},\"banner\":{\"priority\":0,\"status\":1},\"inter\":{\"priority\":0,\"status\":1},"
            + "\"video\":{\"priority\":0,\"status\":1},\"open\":{\"priority\":0,\"status\":1}},"
            + "{\"name\":\"offline\",\"init\":{},\"banner\":{\"priority\":1,\"status\":1},\"inter\":{\"priority\":1,\"status\":1},"
            + "\"video\":{\"priority\":1,\"status\":1}}]}";
    private static final String STRATEGY = "{\"groupId\":\"ladder\",\"ads\":1,\"logLevel\":1,\"adjg\":60,"
            + "\"videoendshowinter\":1,\"dayExpected\":2}";
    private ChannelRig rig;
    private JCDEMOActivity demo;

    private void start(boolean offlineFills) throws Exception {
        JCWrapper.initSDK();
        rig = new ChannelRig(ADS, STRATEGY);
        // 360's channel helper joins no splash adapter: this one stands for it.
        rig.adapters(org.robolectric.RuntimeEnvironment.getApplication(), "ladder", JCChannel.CHANNEL_360, true);
        demo = Robolectric.buildActivity(JCDEMOActivity.class).setup().get();
        assertTrue(rig.await("onChannelSDKInitSuccess"));
        rig.adapters(demo, "ladder", JCChannel.CHANNEL_OFFLINE, offlineFills);
        rig.calls.clear();
    }

    private void click(int id) {
        demo.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        rig.stop();
    }

    @Test
    public void eachAdFallsThroughToTheChannelThatFills() throws Exception {
        start(true);
        // Job 5: the splash of the channel that inited, its "open" status on.
        assertTrue(logged("当前广告源[360]显示splash-----> 成功"));

        click(R.id.show_banner_btn);
        assertEquals(List.of("offline showBanner", "onChannelShowBannerSuccess"), rig.calls);

        rig.calls.clear();
        click(R.id.request_inter_btn);
        click(R.id.show_inter_btn);
        assertEquals(List.of("offline requestInter", "onChannelRequestInterSuccess", "onChannelShowInterSuccess",
                "onChannelInterClosed"), rig.calls);

        rig.calls.clear();
        click(R.id.request_rewardvVideo_btn);
        assertTrue(ELVORIAProxy.isRewardVideoReady());
        List<Boolean> rewards = new ArrayList<>();
        JCWrapper.showRewardVideo(rewards::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), rewards);
        // videoendshowinter 1: the close asks for an interstitial at once.
        assertEquals(List.of("offline requestVideo", "onChannelRequestVideoSuccess", "onChannelShowVideoSuccess",
                "onChannelRewarded", "onChannelVideoClosed", "offline requestInter", "onChannelRequestInterSuccess"), rig.calls);

        // The deprecated reward callback through the proxy.
        click(R.id.request_rewardvVideo_btn);
        com.jc.jinchanlib.core.AdRunTimeController.getInstance().lastVideoShowTime = 0;
        List<String> messages = new ArrayList<>();
        ELVORIAProxy.showRewardVideo(messages::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true"), messages);
    }

    @Test
    public void ladderOfFailingChannelsEndsInTheAllFailedCallback() throws Exception {
        start(false);
        click(R.id.show_banner_btn);
        // The next tier is tried before the tier's own failure is handed on.
        assertEquals(List.of("offline showBanner", "onChannelShowBannerFailure " + ErrorCode.noADError,
                "onChannelShowBannerFailure -2"), rig.calls);

        rig.calls.clear();
        click(R.id.request_inter_btn);
        click(R.id.show_inter_btn);
        assertEquals(List.of("offline requestInter", "onChannelRequestInterFailure -2"), rig.calls);
        assertFalse(ELVORIAProxy.isInterAdReady());
    }

    @Test
    public void pacingAndTheDaysCapRefuseShows() throws Exception {
        start(true);
        click(R.id.show_banner_btn);
        click(R.id.show_banner_btn);
        assertTrue(rig.calls.contains("onChannelShowBannerFailure " + ErrorCode.pacingTimeError));

        click(R.id.request_inter_btn);
        ELVORIAProxy.showInterAd();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.request_inter_btn);
        rig.calls.clear();
        ELVORIAProxy.showInterAd();
        assertEquals(List.of("onChannelShowInterFailure " + ErrorCode.pacingTimeError), rig.calls);

        // Without pacing, the day's cap (dayExpected 2) still holds.
        ELVORIAManage.appStrategy = new AppStrategy("{\"adjg\":0,\"dayExpected\":2,\"logLevel\":1}");
        ELVORIAProxy.showInterAd();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.request_inter_btn);
        rig.calls.clear();
        ELVORIAProxy.showInterAd();
        assertEquals(List.of("onChannelShowInterFailure " + ErrorCode.outOfCapError), rig.calls);

        ELVORIAManage.appStrategy = new AppStrategy("{\"adjg\":60,\"logLevel\":1}");
        click(R.id.request_rewardvVideo_btn);
        ELVORIAProxy.showRewardVideo();
        shadowOf(Looper.getMainLooper()).idle();
        click(R.id.request_rewardvVideo_btn);
        rig.calls.clear();
        ELVORIAProxy.showRewardVideo();
        assertEquals(List.of("onChannelShowVideoFailure " + ErrorCode.pacingTimeError), rig.calls);
    }

    private static boolean logged(String text) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("jcExtlog>").stream().anyMatch(item -> item.msg.contains(text));
    }
}
