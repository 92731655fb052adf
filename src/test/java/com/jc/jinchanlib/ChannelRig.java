package com.jc.jinchanlib;

import android.content.Context;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.core.AdRunTimeController;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.plugin.ELVORIAProxy;
import com.jc.plugin.listeners.ChannelSDKListener;
import com.jc.standin.ConfigServer;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channel tests' rig: the stand-in config server with the given ad config and strategy, the
 * game-side callbacks recorded (through ELVORIAProxy.setListener, which the proxy view also
 * feeds), and the static state that earlier tests in this JVM may have left, reset.
 */
public class ChannelRig {
    /**
     * Callbacks can be recorded from loader threads while the test thread reads the list, hence
     * the copy-on-write list.
     */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private final ConfigServer server;
    /**
     * Static so it outlives one rig: after the first rig, channelSDKListener holds that rig's
     * proxy, and the game's earlier listener is kept here.
     */
    private static ChannelSDKListener gameListener;

    public ChannelRig(String adConfig, String strategy) throws Exception {
        server = new ConfigServer().serve("/adconfig", temp(adConfig)).serve("/appstrategy", temp(strategy));
        // The loaders read the base URL from this property, so it is set before any activity
        // starts.
        System.setProperty("jc.config.url", server.getBaseUrl());
        SDKContext.getInstance().setLogLevel(1);
        resetRunTime();
        clearChannels();
        // The game's own listener set before (JCWrapper's) still hears each callback.
        if (ELVORIAProxy.channelSDKListener != null && !Proxy.isProxyClass(ELVORIAProxy.channelSDKListener.getClass())) {
            gameListener = ELVORIAProxy.channelSDKListener;
        }
        ELVORIAProxy.setListener((ChannelSDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ChannelSDKListener.class}, (proxy, method, args) -> {
                    // Two-argument callbacks are recorded as "<method> <first arg>", e.g.
                    // "onChannelSDKInitFailure -1"; any other call records only the method name.
                    calls.add(method.getName() + (args != null && args.length == 2 ? " " + args[0] : ""));
                    // With no game listener, the callback is only recorded.
                    return gameListener == null ? null : method.invoke(gameListener, args);
                }));
    }

    /**
     * Each config gets its own temp file, deleted when the JVM exits.
     */
    private static Path temp(String json) throws Exception {
        Path file = Files.createTempFile("config", ".json");
        Files.writeString(file, json);
        file.toFile().deleteOnExit();
        return file;
    }

    /**
     * True once the bare callback name is recorded; it gives up when idleUntil's rounds run out.
     */
    public boolean await(String call) throws InterruptedException {
        return ElvoriaStartTest.idleUntil(() -> calls.contains(call));
    }

    /**
     * Stops the server; no pacing is left to later tests.
     */
    public void stop() {
        server.stop();
        // Resetting the run time here keeps this test's show times from pacing later tests.
        resetRunTime();
    }

    /**
     * The program's static channel state, which other tests in this JVM share: the channels init
     * again, with no adapter registered.
     */
    public static void clearChannels() {
        // With isInited false and the adapter maps empty, the next start inits the channels again
        // from nothing.
        ELVORIAManage.isInited = false;
        PluginAdapterManager.sdkAdapterMap.clear();
        PluginAdapterManager.bannerAdapterMap.clear();
        PluginAdapterManager.interAdapterMap.clear();
        PluginAdapterManager.videoAdapterMap.clear();
        PluginAdapterManager.splashAdapterMap.clear();
    }

    static void resetRunTime() {
        AdRunTimeController runTime = AdRunTimeController.getInstance();
        // Clears the last show times and the banner flag that a previous show left.
        runTime.lastInterShowTime = runTime.lastVideoShowTime = runTime.lastBannerShowTime = 0;
        runTime.isBannerShowing = false;
    }

    /**
     * A channel's ad adapters, joined as the channels' helpers join theirs: each answers at once,
     * with success when ok, else with the failure "-2". Each call is recorded as "<channel> <call>".
     */
    public void adapters(Context context, String group, final JCChannel channel, final boolean ok) {
        // The trailing space makes recorded calls read "<channel> showBanner".
        final String name = channel.getChannelName() + " ";
        new ELVORIAManage.Builder(context, group, channel)
                .addPluginBannerAdapter(new ChannelPluginBannerAdapter() {
                    public boolean isWork() {
                        return true;
                    }

                    public void showBanner(String json, ChannelBannerNotifyListener l) {
                        calls.add(name + "showBanner");
                        // Answers synchronously, before showBanner returns.
                        if (ok) l.sendChannelShowBannerSuccess(this);
                        else l.sendChannelShowBannerFailure(this, "-2", "no fill");
                    }
                })
                .addPluginInterAdapter(new ChannelPluginInterAdapter() {
                    ChannelInterNotifyAdListener l;
                    boolean loaded;

                    public boolean isWork() {
                        return true;
                    }

                    public void requestInterAd(String json, ChannelInterNotifyAdListener pl) {
                        calls.add(name + "requestInter");
                        l = pl;
                        // loaded follows ok, so a failed request leaves the ad not ready.
                        loaded = ok;
                        if (ok) l.sendChannelRequestSuccess(this);
                        else l.sendChannelRequestFailure(this, "-2", "no fill");
                    }

                    public boolean isInterAdReady() {
                        return loaded;
                    }

                    public void showInterAd() {
                        // Cleared before the callbacks, so one load serves exactly one show.
                        loaded = false;
                        l.sendChannelShowSuccess(this);
                        l.sendChannelClosed(this, true);
                    }
                })
                .addPluginRewardVideoAdapter(new ChannelPluginRewardVideoAdapter() {
                    ChannelRewardVideoNotifyListener l;
                    boolean loaded;

                    public boolean isWork() {
                        return true;
                    }

                    public void requestVideo(String json, ChannelRewardVideoNotifyListener pl) {
                        calls.add(name + "requestVideo");
                        l = pl;
                        loaded = ok;
                        if (ok) l.sendChannelRequestSuccess(this);
                        else l.sendChannelRequestFailure(this, "-2", "no fill");
                    }

                    public boolean isVideoReady() {
                        return loaded;
                    }

                    public void showVideo() {
                        loaded = false;
                        l.sendChannelShowSuccess(this);
                        // Shown, then rewarded, then closed, in that order.
                        l.sendChannelRewarded(this, true);
                        l.sendChannelClosed(this, true);
                    }
                })
                .addPluginSplashAdapter(new ChannelPluginSplashAdapter() {
                    public boolean isWork() {
                        return true;
                    }

                    public void showSplash(String json, ChannelSplashNotifyListener l) {
                        calls.add(name + "showSplash");
                        // The splash succeeds whether or not ok is set.
                        l.sendChannelShowSplashSuccess(this);
                    }
                })
                .builder();
    }
}
