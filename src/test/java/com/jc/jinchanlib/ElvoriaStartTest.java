package com.jc.jinchanlib;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.jc.plugin.ELVORIAMainActivity;
import com.jc.standin.ConfigServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The program's start (README): the stand-in config server serves the config files in
 * src/test/resources/config, the app starts from its launcher, the splash and permission flow
 * leads to the game activity, and ELVORIAProxy.init reaches ELVORIA.init. The log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class ElvoriaStartTest {
    static ConfigServer server;

    /**
     * Runs before the Application is created, which already fetches the configs.
     */
    @BeforeClass
    public static void startConfigServer() throws Exception {
        ShadowLog.stream = System.out;
        server = startServer("adconfig.json");
    }

    @AfterClass
    public static void stopConfigServer() {
        server.stop();
        ShadowLog.stream = null;
    }

    /**
     * The stand-in config server with the given ad config and the shared strategies; the loaders
     * are pointed at it.
     */
    public static ConfigServer startServer(String adConfig) throws Exception {
        ConfigServer s = new ConfigServer().serve("/adconfig", config(adConfig))
                .serve("/appstrategy", config("appstrategy.json"))
                .serve("/floatstrategy", config("floatstrategy.json"));
        System.setProperty("jc.config.url", s.getBaseUrl());
        return s;
    }

    static Path config(String name) throws Exception {
        return Paths.get(ElvoriaStartTest.class.getResource("/config/" + name).toURI());
    }

    /**
     * Runs the main looper, with the clock, until the condition holds; the loaders answer on
     * their own threads meanwhile.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void startReachesElvoriaInit() throws Exception {
        // Not left inited by another test in this JVM, so the last check below sees this start's.
        ELVORIAManage.isInited = false;
        Application app = RuntimeEnvironment.getApplication();
        // Install-time (normal) permissions, as Android grants them.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE);
        ActivityController<ELVORIASplashActivity> splash = Robolectric.buildActivity(ELVORIASplashActivity.class).setup();

        // The splash view fades in for 2 s; at the end of its animation the permission flow starts.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the permission dialog shows", ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.get().onRequestPermissionsResult(999, asked, granted);

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertTrue(splash.get().isFinishing());
        assertTrue(next.getComponent().getClassName().equals(ELVORIAMainActivity.class.getName()));
        ELVORIAMainActivity main = Robolectric.buildActivity(ELVORIAMainActivity.class, next).setup().get();

        assertTrue("ELVORIA.init ran", ELVORIA.sActivity == main);
        assertTrue("the channels are inited from the served config", idleUntil(() -> ELVORIAManage.isInited));
    }
}
