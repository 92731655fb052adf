package com.torvanix;

import static com.torvanix.TorvaNixTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.FrameLayout;

import com.torvanix.api.TorvaNixSDK;
import com.torvanix.banner.api.TorvaNixBannerView;
import com.torvanix.interstitial.api.TorvaNixInterstitial;
import com.torvanix.rewardvideo.api.TorvaNixRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The TorvaNix SDK's jobs from its public API, against the stand-in server and networks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TorvaNixAdsTest {
    /**
     * The fields are fresh for each test method, so every test starts with an empty recorder.
     */
    private Activity activity;
    private final TorvaNixTesting.Recorder recorder = new TorvaNixTesting.Recorder();

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the server is built only once but the URL property is set every
        // time.
        TorvaNixTesting.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initChecksTheAppKeyWithTheServer() throws Exception {
        TorvaNixSDK.init(activity, "app1", "key1", recorder);
        TorvaNixSDK.init(activity, "app1", "wrong", recorder);
        // Either callback may come first, so only their presence is checked, not their order.
        waitFor(() -> recorder.calls.size() == 2);
        assertTrue(recorder.has("init") && recorder.has("initFail"));
    }

    @Test
    public void interstitialLoadsShowsClosesAndLeavesTheCache() throws Exception {
        TorvaNixInterstitial inter = new TorvaNixInterstitial(activity, "inter1");
        inter.setAdListener(recorder);
        inter.load();
        waitFor(() -> recorder.has("interLoaded"));
        assertTrue(inter.isAdReady());

        inter.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ad is used up as soon as it is shown, before its dialog closes.
        assertFalse(inter.isAdReady());
        dialog.dismiss();
        waitFor(() -> recorder.has("interClose"));
        // The exact list also shows that no click or video callbacks fire for this unit.
        assertEquals(Arrays.asList("interLoaded", "interShow", "interClose"), recorder.calls);
    }

    @Test
    public void interstitialSourceOverItsTimeoutFailsWithTimeOut() throws Exception {
        TorvaNixInterstitial inter = new TorvaNixInterstitial(activity, "inter_slow");
        inter.setAdListener(recorder);
        inter.load();
        waitFor(() -> !recorder.calls.isEmpty());
        // A single failure callback with the time-out code; no load callback may follow it.
        assertEquals(Arrays.asList("interFail:2001"), recorder.calls);
        assertFalse(inter.isAdReady());
    }

    @Test
    public void interstitialFallsThroughFailedSourcesToTheLastError() throws Exception {
        // first source: no such adapter class; second: the network has no fill
        TorvaNixInterstitial inter = new TorvaNixInterstitial(activity, "inter_fail");
        inter.setAdListener(recorder);
        inter.load();
        waitFor(() -> !recorder.calls.isEmpty());
        // Only one failure is reported, and it carries the code of the last source tried, not the
        // first.
        assertEquals(Arrays.asList("interFail:4001"), recorder.calls);

        TorvaNixInterstitial unknown = new TorvaNixInterstitial(activity, "no_such_unit");
        unknown.setAdListener(recorder);
        unknown.load();
        waitFor(() -> recorder.calls.size() == 2);
        // The recorder is shared, so this unit's failure is the second entry.
        assertEquals("interFail:1002", recorder.calls.get(1));
    }

    @Test
    public void rewardVideoPlaysRewardsAndCloses() throws Exception {
        TorvaNixRewardVideoAd video = new TorvaNixRewardVideoAd(activity, "video1");
        video.setAdListener(recorder);
        video.load();
        waitFor(() -> recorder.has("videoLoaded"));
        assertTrue(video.isAdReady());

        video.show();
        // Showing uses up the ad even before playback starts.
        assertFalse(video.isAdReady());
        waitFor(() -> recorder.has("reward"));
        // The dialog is closed only after the reward, so closing cannot come before it.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> recorder.has("videoClosed"));
        // The reward follows the play end and comes before the close.
        assertEquals(Arrays.asList("videoLoaded", "videoStart", "videoEnd", "reward", "videoClosed"), recorder.calls);
    }

    @Test
    public void bannerShowsOnceOnAWindow() throws Exception {
        TorvaNixBannerView banner = new TorvaNixBannerView(activity);
        banner.setBannerAdListener(recorder);
        banner.setUnitId("banner1");
        banner.loadAd();
        waitFor(() -> recorder.has("bannerLoaded"));
        // A loaded banner reports no show until it is attached to a window.
        assertFalse(recorder.has("bannerShow"));

        // Attaching it to the window is what adds the ad view and fires the show callback.
        activity.addContentView(banner, new FrameLayout.LayoutParams(300, 50));
        assertEquals(1, banner.getChildCount());
        assertEquals(Arrays.asList("bannerLoaded", "bannerShow"), recorder.calls);
    }
}
