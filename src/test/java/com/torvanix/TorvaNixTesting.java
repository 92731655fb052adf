package com.torvanix;

import static org.junit.Assert.assertTrue;

import com.torvanix.api.AdError;
import com.torvanix.api.TorvaNixAdInfo;
import com.torvanix.api.TorvaNixSDKInitListener;
import com.torvanix.banner.api.TorvaNixBannerListener;
import com.torvanix.core.common.SdkConstants;
import com.torvanix.interstitial.api.TorvaNixInterstitialListener;
import com.torvanix.rewardvideo.api.TorvaNixRewardVideoListener;
import com.torvanix.standin.TorvaNixServer;

import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The stand-in TorvaNix server with src/test/resources/torvanix/server.json, and a listener
 * that writes down every call it gets.
 */
public final class TorvaNixTesting {
    /**
     * Shared by every test in the JVM, so server.json is read and parsed only once.
     */
    private static TorvaNixServer server;

    /**
     * Synchronized so two callers cannot both create a server. The URL property is set on every
     * call, not only at creation, so each test gets it even if it was cleared.
     */
    public static synchronized void startServer() throws Exception {
        if (server == null) {
            // The path is relative to the working directory, so the tests must run from the module
            // root.
            server = new TorvaNixServer(new String(Files.readAllBytes(Paths.get("src/test/resources/torvanix/server.json")), "UTF-8"));
        }
        System.setProperty(SdkConstants.SERVER_URL_PROPERTY, server.getBaseUrl());
    }

    /**
     * Runs the main looper (its clock 50 ms a round) while background work goes on, until the
     * condition holds; fails after about 8 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 800 rounds, each moving the looper clock 50 ms and sleeping 10 ms: about 8 s of
        // real time and up to 40 s on the looper clock.
        for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked once more so a condition that came true on the last round still passes.
        assertTrue(condition.getAsBoolean());
    }

    public static class Recorder implements TorvaNixSDKInitListener, TorvaNixInterstitialListener, TorvaNixRewardVideoListener, TorvaNixBannerListener {
        /**
         * Callbacks may arrive off the test thread while the test reads the list.
         */
        public final List<String> calls = new CopyOnWriteArrayList<>();

        private void add(String call) {
            calls.add(call);
        }

        public boolean has(String call) {
            return calls.contains(call);
        }

        @Override public void onSuccess() { add("init"); }
        @Override public void onFail(String errorMsg) { add("initFail"); }
        @Override public void onInterstitialAdLoaded() { add("interLoaded"); }
        /**
         * The error code goes into the entry so tests can compare against strings such as
         * "interFail:4001".
         */
        @Override public void onInterstitialAdLoadFail(AdError e) { add("interFail:" + e.getCode()); }
        @Override public void onInterstitialAdClicked(TorvaNixAdInfo i) { add("interClicked"); }
        @Override public void onInterstitialAdShow(TorvaNixAdInfo i) { add("interShow"); }
        @Override public void onInterstitialAdClose(TorvaNixAdInfo i) { add("interClose"); }
        @Override public void onInterstitialAdVideoStart() { add("interVideoStart"); }
        @Override public void onInterstitialAdVideoEnd() { add("interVideoEnd"); }
        @Override public void onInterstitialAdVideoError(AdError e) { add("interVideoError"); }
        @Override public void onRewardedVideoAdLoaded() { add("videoLoaded"); }
        @Override public void onRewardedVideoAdFailed(AdError e) { add("videoFail:" + e.getCode()); }
        @Override public void onRewardedVideoAdPlayStart(TorvaNixAdInfo i) { add("videoStart"); }
        @Override public void onRewardedVideoAdPlayEnd(TorvaNixAdInfo i) { add("videoEnd"); }
        @Override public void onRewardedVideoAdPlayFailed(AdError e, TorvaNixAdInfo i) { add("videoPlayFail"); }
        @Override public void onRewardedVideoAdClosed(TorvaNixAdInfo i) { add("videoClosed"); }
        @Override public void onRewardedVideoAdPlayClicked(TorvaNixAdInfo i) { add("videoClicked"); }
        @Override public void onReward(TorvaNixAdInfo i) { add("reward"); }
        @Override public void onBannerLoaded() { add("bannerLoaded"); }
        @Override public void onBannerFailed(AdError e) { add("bannerFail:" + e.getCode()); }
        @Override public void onBannerClicked(TorvaNixAdInfo i) { add("bannerClicked"); }
        @Override public void onBannerShow(TorvaNixAdInfo i) { add("bannerShow"); }
        @Override public void onBannerClose() { add("bannerClose"); }
        @Override public void onBannerAutoRefreshed(TorvaNixAdInfo i) { add("bannerRefreshed"); }
        @Override public void onBannerAutoRefreshFail(AdError e) { add("bannerRefreshFail"); }
    }
}
