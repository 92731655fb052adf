package com.android.bhtcore;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.lorretec.bhtdynamicloadInterface.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BHTSDK reports to the implementation that LoadPlugin loads.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadPluginTest {

    @Test
    public void reportsReachTheLoadedPlugin() {
        Application app = RuntimeEnvironment.getApplication();
        // Dynamic mode with no plug-in jar in the files directory loads from the app's class path.
        BHTSDK.getInstance().setDynamicMode(app, true);
        // Checks that the instance is of LoadPlugin.IMPL_CLASS, so the report below is answered by
        // that implementation.
        assertEquals(LoadPlugin.IMPL_CLASS, LoadPlugin.getInstanceFromJar().getClass().getName());
        // The expected value comes from the loaded implementation for AdType.INTER.
        assertEquals("inter-1", BHTSDK.getInstance().isRequestReport(app, AdType.INTER, "placement"));
    }
}
