package com.jc.jinchanlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.jc.gameAdapter.JCChannel;
import com.jc.jinchanlib.common.ResourceUtil;
import com.jc.plugin.ELVORIAMainActivity;
import com.jc.jinchanlib.control.AppStrategy;
import com.jc.jinchanlib.core.AdRunTimeController;
import com.jc.plugin.ELVORIAProxy;
import com.mp.jc.JCWrapper;
import com.renvarix.intodead.lenovo.error.R;

import demo.jc.com.mytestapplication.JCDEMOActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 2 to 6 and 9 from the demo screen's buttons, JCWrapper, ELVORIAProxy and the game activity's
 * back key: the ladders of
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
    private Activity demo;

    private void start(boolean offlineFills) throws Exception {
        start(JCDEMOActivity.class, offlineFills);
    }

    private void start(Class<? extends Activity> game, boolean offlineFills) throws Exception {
        JCWrapper.initSDK();
        rig = new ChannelRig(ADS, STRATEGY);
        // 360's channel helper joins no splash adapter: this one stands for it.
        rig.adapters(RuntimeEnvironment.getApplication(), "ladder", JCChannel.CHANNEL_360, true);
        demo = Robolectric.buildActivity(game).setup().get();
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
    public void splashAtInitThenTheBannerFallsThroughToTheChannelThatFills() throws Exception {
        start(true);
        // The splash of the channel that inited, its "open" status on.
        assertTrue(logged("当前广告源[360]显示splash-----> 成功"));
        click(R.id.show_banner_btn);
        assertEquals(List.of("offline showBanner", "onChannelShowBannerSuccess"), rig.calls);
    }

    @Test
    public void interstitialFromTheDemoButtons() throws Exception {
        start(true);
        click(R.id.request_inter_btn);
        click(R.id.show_inter_btn);
        assertEquals(List.of("offline requestInter", "onChannelRequestInterSuccess", "onChannelShowInterSuccess",
                "onChannelInterClosed"), rig.calls);
    }

    @Test
    public void rewardedVideoThroughJCWrapperAndTheProxy() throws Exception {
        start(true);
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
        AdRunTimeController.getInstance().lastVideoShowTime = 0;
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
        assertEquals(List.of("offline requestInter", "onChannelRequestInterFailure " + ErrorCode.noADError,
                "onChannelRequestInterFailure -2"), rig.calls);
        assertFalse(ELVORIAProxy.isInterAdReady());

        // Without a network no request is made: a dialog leads to the settings.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        rig.calls.clear();
        click(R.id.request_inter_btn);
        assertTrue(rig.calls.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backTwiceWithinTwoSecondsShowsTheReadyAdThenTheMainChannelsExitDialog() throws Exception {
        start(ELVORIAMainActivity.class, true);
        ELVORIAProxy.requestInterAd();
        // The first press only asks for a second one.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        rig.calls.clear();
        demo.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onChannelShowInterSuccess", "onChannelInterClosed"), rig.calls);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(ResourceUtil.getId(demo, "jc_dialog_confirm_btn")).performClick();
        assertTrue(demo.isFinishing());
    }

    @Test
    public void pacingAndTheDaysCapRefuseShows() throws Exception {
        start(true);
        click(R.id.show_banner_btn);
        click(R.id.show_banner_btn);
        assertTrue(rig.calls.contains("onChannelShowBannerFailure " + ErrorCode.pacingTimeError));
        // The banner's pacing falls back to the interstitial's 60 s: 61 s later it shows.
        AdRunTimeController.getInstance().lastBannerShowTime -= 61000;
        rig.calls.clear();
        click(R.id.show_banner_btn);
        assertEquals(List.of("offline showBanner", "onChannelShowBannerSuccess"), rig.calls);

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
        return ShadowLog.getLogsForTag("jcExtlog>").stream().anyMatch(item -> item.msg.contains(text));
    }
}
