package com.jc.jinchanlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.bralavo.jinchanfloat.R;
import com.jalmetro.SplashShowActivity;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.plugin.ELVORIAMainActivity;
import com.jc.plugin.ELVORIAProxy;
import com.jc.standin.ConfigServer;
import com.jc.view.impl.JCViewImpl;
import com.melravia.H5ShowActivity;
import com.melravia.h5.H5Controller;
import com.melravia.standin.H5Server;
import com.safedk.android.server.ReportServer;
import com.torvanix.core.common.SdkConstants;
import com.torvanix.standin.TorvaNixServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The program's start (README): the stand-ins (config server with src/test/resources/start, the
 * H5 server, the TorvaNix server, SafeDK's report server) come up, the app starts from its launcher, the splash and
 * permission flow leads to the game activity, whose ELVORIAProxy.init reaches ELVORIA.init; the
 * channels 360, offline, torvanix and h5ad init, then the game calls the ads through
 * ELVORIAProxy and the float ball shows its h5ad interstitial. The log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class ElvoriaStartTest {
    static ConfigServer server;
    static H5Server h5;
    static TorvaNixServer torvanix;
    static ReportServer safedk;

    /**
     * Runs before the Application is created, which already fetches the configs.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        // Robolectric's log goes to stdout as well as to ShadowLog's store.
        ShadowLog.stream = System.out;
        server = new ConfigServer().serve("/adconfig", data("start/adconfig.json"))
                .serve("/appstrategy", data("start/appstrategy.json"))
                .serve("/floatstrategy", data("start/floatstrategy.json"));
        // Set here because the Application, created after @BeforeClass, already fetches the
        // configs.
        System.setProperty("jc.config.url", server.getBaseUrl());
        h5 = new H5Server(Files.readString(data("start/h5setting.json")));
        torvanix = new TorvaNixServer(Files.readString(data("torvanix/server.json")));
        // The TorvaNix SDK reads its server URL from this property.
        System.setProperty(SdkConstants.SERVER_URL_PROPERTY, torvanix.getBaseUrl());
        safedk = new ReportServer(0);
        System.setProperty("safedk.reports.url", safedk.getBaseUrl());
        // Static state that other test classes in this JVM may have left.
        ELVORIAManage.isInited = false;
        // H5Controller is a singleton shared in the JVM; clearing it makes this run's setting come
        // from this H5 server.
        H5Controller.getInstance().initialized = false;
        H5Controller.getInstance().setting = null;
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        h5.stop();
        torvanix.stop();
        safedk.stop();
        ShadowLog.stream = null;
        // No ready ad or pacing is left to later tests.
        ChannelRig.resetRunTime();
        // These maps are read through reflection and cleared, so no ad left ready here reports as
        // ready in later tests.
        for (String name : new String[]{"isInterReadyAdapterMap", "isVideoReadyAdapterMap"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(PluginAdapterManager.class, name)).clear();
        }
    }

    /**
     * The stand-in config server with the given ad config and the shared strategies of
     * src/test/resources/config; the loaders are pointed at it.
     */
    public static ConfigServer startServer(String adConfig) throws Exception {
        ConfigServer s = new ConfigServer().serve("/adconfig", config(adConfig))
                .serve("/appstrategy", config("appstrategy.json"))
                .serve("/floatstrategy", config("floatstrategy.json"));
        System.setProperty("jc.config.url", s.getBaseUrl());
        return s;
    }

    static Path config(String name) throws Exception {
        return data("config/" + name);
    }

    /**
     * The path comes from a classpath URI, so the resources must be plain files on disk; Paths.get
     * fails on a URI inside a jar.
     */
    static Path data(String name) throws Exception {
        return Paths.get(ElvoriaStartTest.class.getResource("/" + name).toURI());
    }

    /**
     * Runs the main looper, with the clock, until the condition holds; the loaders answer on
     * their own threads meanwhile.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds: the 50 ms sleeps give the loader threads about 5 s of real time, and
        // the idles run about 50 s of looper time for delayed posts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
        // Checked once more, so the result holds even when the last round met it.
        return condition.getAsBoolean();
    }

    /** How often the game activity's listener logged the message. */
    static long game(String message) {
        // Exact match, unlike ChannelInitTest's substring match.
        return ShadowLog.getLogsForTag("ELVORIAMainActivity").stream().filter(l -> l.msg.equals(message)).count();
    }

    static boolean gameLogs(String message, long times) throws InterruptedException {
        // Waits for exactly that count; a count that goes past it waits until the rounds run out
        // and then fails.
        return idleUntil(() -> game(message) == times);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles so the work the click posts runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startRunsTheProgram() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Install-time (normal) permissions, as Android grants them.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        // The installed app is signed, as on a device (the report service sends its SHA1).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("5374616e642d696e")};
        // setup drives the activity through create, start and resume.
        ActivityController<ELVORIASplashActivity> splash = Robolectric.buildActivity(ELVORIASplashActivity.class).setup();

        // The splash view fades in for 2 s; at the end of its animation the permission flow starts.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the permission dialog shows", ask);
        // The positive button goes on to the system permission request.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric does not answer the system request, so the result is delivered by hand with
        // the request code 999 the splash used.
        splash.get().onRequestPermissionsResult(999, asked, granted);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertTrue(splash.get().isFinishing());
        assertEquals(ELVORIAMainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ELVORIAMainActivity> game = Robolectric.buildActivity(ELVORIAMainActivity.class, next).setup();
        ELVORIAMainActivity main = game.get();
        assertTrue("ELVORIA.init ran", ELVORIA.sActivity == main);

        // Each channel's init result reaches the game: 360, torvanix and h5ad succeed, offline fails.
        assertTrue(gameLogs("channel init sdk success.", 3));
        // Asserted after the wait for three successes, so every channel's result is in by then.
        assertEquals(1, game("channel init sdk failure."));

        // torvanix's splash ad at its init covers the game: shown, counted down, dismissed; the
        // game resumes.
        game.pause();
        Intent splashAd = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashShowActivity.class.getName(), splashAd.getComponent().getClassName());
        ActivityController<SplashShowActivity> ad = Robolectric.buildActivity(SplashShowActivity.class, splashAd).setup();
        // The ad finishes itself after its countdown; idleUntil advances the clock for it.
        assertTrue(idleUntil(ad.get()::isFinishing));
        ad.pause();
        game.resume();
        ad.stop().destroy();

        // The game's calls (as Unity makes them, through ELVORIAProxy). The ladders skip 360 and
        // offline, whose ad adapters don't work, and land on torvanix.
        ELVORIAProxy.showBanner();
        assertTrue(gameLogs("channel show banner success.", 1));

        ELVORIAProxy.requestInterAd();
        assertTrue(idleUntil(ELVORIAProxy::isInterAdReady));
        ELVORIAProxy.showInterAd();
        assertTrue(gameLogs("channel show inter success.", 1));
        // Dismissing the ad's dialog is what sends the closed callback.
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(gameLogs("channel inter closed.", 1));

        ELVORIAProxy.requestVideo();
        assertTrue(idleUntil(ELVORIAProxy::isRewardVideoReady));
        ELVORIAProxy.showRewardVideo();
        assertTrue(gameLogs("channel show video success.", 1));
        assertTrue(gameLogs("channel rewarded---true", 1));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(gameLogs("channel video closed", 1));

        // The float strategy turns the ball on; its group's ladder is h5ad's interstitial, which
        // quitting the assistant shows (H5ShowActivity with the H5 server's link), then it closes.
        assertTrue(idleUntil(() -> main.findViewById(R.id.jc_float_logo_view) != null
                && H5Controller.getInstance().setting != null && JCViewImpl.isInterAdReady()));
        click(main, R.id.jc_float_logo_view);
        click(main, R.id.jc_quit_tv);
        ShadowDialog.getLatestDialog().findViewById(R.id.jc_dialog_confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent h5ad = shadowOf(main).getNextStartedActivity();
        // The link comes from the H5 server's setting.
        assertEquals("http://127.0.0.1/h5/start", h5ad.getStringExtra("key_h5_url"));
        Robolectric.buildActivity(H5ShowActivity.class, h5ad).setup().pause().stop().destroy();
        assertTrue(idleUntil(() -> main.findViewById(R.id.jc_float_logo_view) == null));

        // The player leaves the game: ELVORIAProxy.onDestroy tears the float down.
        game.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
