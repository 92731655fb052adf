package com.mintegral.msdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mintegral.msdk.base.common.CommonConst;
import com.mintegral.msdk.base.controller.SdkController;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import com.mintegral.standin.MintegralServer;

/**
 * Starts the SDK against a fresh stand-in server, waits for main-thread work, and holds a thread in
 * SDK code as a hung SDK call would.
 */
public final class Sdk {
    public static MintegralServer start() throws Exception {
        MintegralServer server = new MintegralServer();
        // Pointed at the new server before init, so init's requests go there.
        CommonConst.baseUrl = server.baseUrl();
        SdkController.getInstance().init(RuntimeEnvironment.getApplication(), "app1", "key1");
        return server;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 400 × 25 ms = 10 s and returns without failing on timeout. The main
        // looper is idled first on each pass, so posted callbacks can satisfy done.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle runs work posted after done became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void hold(long ms) throws InterruptedException {
        // A plain sleep on the calling thread.
        Thread.sleep(ms);
    }
}
