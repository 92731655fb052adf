package com.google.android.gms.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentProviderClient;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.formats.AdChoicesView;
import com.safedk.android.internal.DexBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileAdsInitProviderTest {
    private static final Uri URI = Uri.parse("content://com.renvarix.intodead.lenovo.error.mobileadsinitprovider/x");

    /**
     * DexBridge's switch is static and outlives the test, so it is turned back on here to make
     * every later test start with the SDK enabled.
     */
    @After
    public void enable() {
        DexBridge.setSDKEnabled("com.google.ads", true);
    }

    /** The manifest's provider is created with the app and forwards to its delegate while the SDK is on. */
    @Test
    public void providerStartsFromManifestAndForwardsWhileEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(URI)) {
            assertNotNull(client);
            assertEquals(MobileAdsInitProvider.class, client.getLocalContentProvider().getClass());
            // While enabled the call gives null, and once disabled it gives an empty string, so
            // the two results tell which path answered.
            assertNull(client.getType(URI));
            DexBridge.setSDKEnabled("com.google.ads", false);
            assertEquals("", client.getType(URI));
        }
    }

    @Test
    public void adChoicesViewCollapsesWhileDisabled() {
        AdChoicesView view = new AdChoicesView(RuntimeEnvironment.getApplication());
        // EXACTLY 40 fixes the measured width at 40 while enabled; the 0 after disabling shows the
        // view overrides the spec.
        int spec = View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        assertEquals(40, view.getMeasuredWidth());
        DexBridge.setSDKEnabled("com.google.ads", false);
        view.measure(spec, spec);
        assertEquals(0, view.getMeasuredWidth());
    }
}
