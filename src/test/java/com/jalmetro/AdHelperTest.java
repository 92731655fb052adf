package com.jalmetro;

import static com.torvanix.TorvaNixTesting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.jinchanlib.ELVORIA;
import com.jc.jinchanlib.ChannelRig;
import com.jc.jinchanlib.ELVORIAManage;
import com.jc.jinchanlib.common.SharedPreferencesUtil;
import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.adapter.callback.ELVORIAActivityPluginAdapter;
import com.jc.standin.ConfigServer;
import com.torvanix.TorvaNixTesting;
import com.torvanix.banner.api.TorvaNixBannerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The torvanix channel through the program's ELVORIA calls: the config names torvanix alone, the
 * TorvaNix stand-in server serves its units.
 */
@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    private static ConfigServer config;

    private static Path file(String name) {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        return Paths.get("src/test/resources/torvanix/" + name);
    }

    @BeforeClass
    public static void startServers() throws Exception {
        config = new ConfigServer().serve("/adconfig", file("adconfig.json")).serve("/appstrategy", file("appstrategy.json"));
        System.setProperty("jc.config.url", config.getBaseUrl());
        TorvaNixTesting.startServer();
    }

    @AfterClass
    public static void stopServers() {
        config.stop();
        // Channels are static and would otherwise carry over into other test classes.
        ChannelRig.clearChannels();
    }

    /**
     * waitFor reads this list while callbacks may add to it from other threads.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();

    private Activity startGame() throws Exception {
        return startGame("onChannelSDKInitSuccess");
    }

    private Activity startGame(String initResult) throws Exception {
        // Each start begins with no channels left from an earlier test.
        ChannelRig.clearChannels();
        ChannelSDKListener listener = (ChannelSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ChannelSDKListener.class}, (proxy, method, args) -> {
                    // Only the first argument is kept, e.g. "onChannelRewarded true" or
                    // "onChannelSDKInitFailure 0".
                    calls.add(method.getName() + (args != null && args.length > 0 ? " " + args[0] : ""));
                    return null;
                });
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ELVORIA.init(game, listener);
        // Returns only after the expected init result; any other result leaves waitFor to time
        // out.
        waitFor(() -> calls.contains(initResult));
        return game;
    }

    @Test
    public void initShowsTheSplashAndPreloadsInterAndVideo() throws Exception {
        Activity game = startGame();
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(SplashShowActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("splash1", splash.getStringExtra("SplashAd"));
        waitFor(() -> calls.contains("onChannelRequestInterSuccess") && calls.contains("onChannelRequestVideoSuccess"));
    }

    @Test
    public void initRefusedByTheServerReachesTheGameAsFailure() throws Exception {
        Path badKey = Files.createTempFile("adconfig", ".json");
        Files.write(badKey, new String(Files.readAllBytes(file("adconfig.json")), "UTF-8").replace("key1", "not_the_key").getBytes("UTF-8"));
        // The app's start (before this method) fetches and caches the config then served; once
        // it has, the refused key is served and the cache dropped, so the game's start fetches it.
        Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> !SharedPreferencesUtil.getString(app, "mpext", "SPU_APP_ADCONFIG", "").isEmpty());
        config.serve("/adconfig", badKey);
        SharedPreferencesUtil.putString(app, "mpext", "SPU_APP_ADCONFIG", "");
        try {
            startGame("onChannelSDKInitFailure 0");
            assertFalse(calls.contains("onChannelSDKInitSuccess"));
        } finally {
            // Restored in finally so later tests get the working config even when an assertion
            // fails.
            config.serve("/adconfig", file("adconfig.json"));
        }
    }

    @Test
    public void lifecycleHooksAreRegisteredWithTheProxy() throws Exception {
        startGame();
        ELVORIAManage.addChannelLifecycleCallback();
        // activityAdapters is private and static, hence the reflection and get(null).
        Field field = ELVORIAProxy.class.getDeclaredField("activityAdapters");
        field.setAccessible(true);
        boolean registered = false;
        for (Object adapter : (List<?>) field.get(null)) {
            // Only an adapter declared inside AdHelper counts; the list may also hold other
            // adapters.
            registered |= adapter instanceof ELVORIAActivityPluginAdapter && adapter.getClass().getEnclosingClass() == AdHelper.class;
        }
        assertTrue(registered);
        // The hooks are driven once with no assertion; the test fails only if one of them throws.
        ELVORIAProxy.onResume();
        ELVORIAProxy.onPause();
    }

    @Test
    public void interstitialShowsClosesAndReloads() throws Exception {
        startGame();
        waitFor(ELVORIA::isInterAdReady);
        calls.clear();
        ELVORIA.showInterAd();
        waitFor(() -> calls.contains("onChannelShowInterSuccess"));
        // A shown interstitial is used up until the reload that follows its close.
        assertFalse(ELVORIA.isInterAdReady());

        // The ad is shown as a dialog, so dismissing the dialog is the close.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> calls.contains("onChannelInterClosed") && calls.contains("onChannelRequestInterSuccess"));
        assertTrue(ELVORIA.isInterAdReady());
    }

    @Test
    public void rewardVideoRewardsAndClosesAndTheBannerWaitsForIt() throws Exception {
        Activity game = startGame();
        waitFor(ELVORIA::isRewardVideoReady);
        calls.clear();
        ELVORIA.showRewardVideo();
        waitFor(() -> calls.contains("onChannelShowVideoSuccess"));
        ELVORIA.showBanner();
        waitFor(() -> calls.contains("onChannelRewarded true"));
        // While the video is up, the banner request brings no success; it is only served after the
        // video closes.
        assertFalse(calls.contains("onChannelShowBannerSuccess"));

        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> calls.contains("onChannelVideoClosed"));
        ELVORIA.showBanner();
        waitFor(() -> calls.contains("onChannelShowBannerSuccess"));
        View banner = findBanner(game.getWindow().getDecorView());
        DisplayMetrics dm = game.getResources().getDisplayMetrics();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner is 100 px narrower than the screen and 20 px from the top, e.g. a 1080 px
        // wide screen gives 980.
        assertEquals(dm.widthPixels - 100, params.width);
        assertEquals(20, params.topMargin);
    }

    /**
     * Depth-first search returning the first TorvaNixBannerView, or null if there is none.
     */
    private static View findBanner(View view) {
        if (view instanceof TorvaNixBannerView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findBanner(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
