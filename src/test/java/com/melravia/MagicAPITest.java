package com.melravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melravia.h5.H5Controller;
import com.melravia.http.PrefsStore;
import com.melravia.standin.H5Server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MagicAPITest {
    /**
     * daily_cap 2 allows exactly the two links one show each. display_time 3000 is passed through
     * to the ad activity's intent.
     */
    static final String SETTING = "{\"display_time\":3000,\"daily_cap\":2,"
            + "\"links\":[\"http://127.0.0.1/a\",\"http://127.0.0.1/b\"]}";
    private final List<String> calls = new ArrayList<>();
    private final H5Listener listener = new H5Listener() {
        public void onShowed(String appKey) {
            calls.add("showed " + appKey);
        }

        public void onClosed(String appKey, boolean completed) {
            calls.add("closed");
        }

        public void onError(String appKey, int errorCode, String message) {
            calls.add("error " + errorCode);
        }
    };
    private H5Server server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // The controller is a process-wide singleton, so its init state, setting and listener are
        // cleared before each test.
        H5Controller controller = H5Controller.getInstance();
        controller.initialized = false;
        controller.setting = null;
        controller.listener = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Inits the SDK and waits for its setting fetch. */
    public static void initAgainst(Application app) throws Exception {
        MagicAPI.init(app, "key1", "secret1");
        // The private fetching flag is polled for up to 200 × 25 ms = 5 s. If the fetch is still
        // running after that, this returns without failing.
        Field fetching = H5Controller.class.getDeclaredField("fetching");
        fetching.setAccessible(true);
        for (int i = 0; i < 200 && fetching.getBoolean(H5Controller.getInstance()); i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void showLaunchesLinksInTurnUntilDailyCap() throws Exception {
        server = new H5Server(SETTING);
        initAgainst(app);
        List<String> shown = new ArrayList<>();
        // Two shows use up daily_cap 2.
        for (int i = 0; i < 2; i++) {
            assertFalse(MagicAPI.isCapOver(app));
            assertTrue(MagicAPI.show(app, listener));
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(H5ShowActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(3000, intent.getIntExtra("key_display_time", 0));
            assertEquals(1, intent.getIntExtra("key_display_mode", 0));
            shown.add(intent.getStringExtra("key_h5_url"));
        }
        // Sorted because only which links were used is checked, not their order.
        Collections.sort(shown);
        assertEquals("[http://127.0.0.1/a, http://127.0.0.1/b]", shown.toString());
        assertTrue(MagicAPI.isCapOver(app));
        // Once the cap is reached, show returns false and reports error 1001 through the listener.
        assertFalse(MagicAPI.show(app, listener));
        assertEquals("[showed key1, showed key1, error 1001]", calls.toString());
    }

    @Test
    public void failedSettingFetchEndsInNotInitializedError() throws Exception {
        // A null setting makes the fetch fail, so show reports error 1002 and starts nothing.
        server = new H5Server(null);
        initAgainst(app);
        assertFalse(MagicAPI.show(app, listener));
        assertEquals("[error 1002]", calls.toString());
    }

    @Test
    public void storedSettingServesWhenFetchFails() throws Exception {
        server = new H5Server(null);
        // A setting stored under sp_h5_app_setting lets show work even when the fetch fails.
        PrefsStore.putString(app, "sp_h5_app_setting", SETTING);
        initAgainst(app);
        assertTrue(MagicAPI.show(app, listener));
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("key_h5_url").startsWith("http://127.0.0.1/"));
    }
}
