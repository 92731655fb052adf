package com.safedk.android.internal.partials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.safedk.android.SafeDKMultidexApplication;
import com.safedk.android.internal.DexBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each bridge call should be held back while its SDK's toggle is off and work again once it is
 * back on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SafeDKMultidexApplication.class)
public class SdkGatingTest {

    /**
     * Turns both SDKs back on after every test, even a failed one, so later tests start enabled;
     * the test also calls it to switch them on midway.
     */
    @After
    public void switchOn() {
        DexBridge.setSDKEnabled("com.mintegral.msdk", true);
        DexBridge.setSDKEnabled("com.bribetra", true);
    }

    /**
     * True only if the Mintegral bridge really started the thread within 2 s. Joining a thread
     * that never started returns at once, so the disabled case costs no wait.
     */
    private static boolean threadRuns() throws InterruptedException {
        AtomicBoolean ran = new AtomicBoolean();
        Thread thread = new Thread(() -> ran.set(true));
        MintegralThreadBridge.threadStart(thread);
        thread.join(2000);
        return ran.get();
    }

    @Test
    public void sdkCallsStopWhileItsToggleIsOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getFilesDir(), "ad.mp4");
        assertTrue(file.createNewFile());
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        DexBridge.setSDKEnabled("com.mintegral.msdk", false);
        DexBridge.setSDKEnabled("com.bribetra", false);
        assertFalse(threadRuns());
        assertFalse(MintegralFilesBridge.fileExists(file));
        MintegralCameraBridge.activityStartActivity(app, camera);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only the camera intent is held back; a plain view intent still starts.
        MintegralCameraBridge.activityStartActivity(app, link);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        try {
            BribeTraNetworkBridge.urlOpenConnection(new URL("http://127.0.0.1/"));
            fail("network call went through");
        } catch (IOException expected) {
        }
        // While off, the installed package list comes back empty instead of the real one.
        assertTrue(BribeTraPackagemanagerBridge.packageManagerGetInstalledPackages(app.getPackageManager(), 0).isEmpty());

        switchOn();
        assertTrue(threadRuns());
        assertTrue(MintegralFilesBridge.fileExists(file));
        MintegralCameraBridge.activityStartActivity(app, camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(BribeTraPackagemanagerBridge.packageManagerGetInstalledPackages(app.getPackageManager(), 0).isEmpty());
    }
}
