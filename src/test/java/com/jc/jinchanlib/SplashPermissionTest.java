package com.jc.jinchanlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/**
 * The splash screen's runtime permission flow, with the manifest's flag set to "permission".
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPermissionTest {
    /**
     * Compared as ordered lists below, so this must match the manifest's dangerous permissions in
     * the order the splash asks them.
     */
    private static final String[] DANGEROUS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Application app;

    @Before
    public void permissionFlag() {
        app = RuntimeEnvironment.getApplication();
        // The flag is set before each test builds the splash, which reads it at start.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JC_Splash_Flag", "permission");
    }

    /**
     * With the flag set to "permission", the dialog is already up after setup, so no fade-in wait
     * is needed.
     */
    private ELVORIASplashActivity askedSplash() {
        ELVORIASplashActivity splash = Robolectric.buildActivity(ELVORIASplashActivity.class).setup().get();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Gives every requested permission the same result.
     */
    private static void answer(ELVORIASplashActivity splash, int result) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        splash.onRequestPermissionsResult(999, asked, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void asksForTheManifestsDangerousPermissions() {
        ELVORIASplashActivity splash = askedSplash();
        assertEquals(Arrays.asList(DANGEROUS), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        assertEquals(999, shadowOf(splash).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedPermissionsSkipTheDialog() {
        shadowOf(app).grantPermissions(DANGEROUS);
        ELVORIASplashActivity splash = Robolectric.buildActivity(ELVORIASplashActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(ELVORIAMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denialAsksAgainWhileTheRationaleMayShow() {
        for (String permission : DANGEROUS) {
            // With the rationale allowed, the denial dialog's positive button asks again rather
            // than opening the settings.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        ELVORIASplashActivity splash = askedSplash();
        answer(splash, PackageManager.PERMISSION_DENIED);
        // Cleared so the null check below sees only starts after the second request.
        shadowOf(splash).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(DANGEROUS), Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void denialWithoutRationaleOpensTheAppSettings() {
        ELVORIASplashActivity splash = askedSplash();
        answer(splash, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The splash finishes once it has sent the player to the settings.
        assertTrue(splash.isFinishing());
    }
}
