package com.jc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Bundle;

import com.jc.plugin.adapter.callback.ELVORIAActivityPluginAdapter;
import com.jc.plugin.adapter.callback.ELVORIAApplicationPluginAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 7: the game activity's and the application's lifecycle calls fan out to the plugin adapters
 * that registered, each once.
 */
@RunWith(RobolectricTestRunner.class)
public class ELVORIAProxyHooksTest {

    /**
     * A game activity three levels below Activity, as the game's own Unity activity makes it.
     */
    public static class GameActivity extends ELVORIAMainActivity {
    }

    @Test
    public void lifecycleCallsReachEachRegisteredAdapterOnce() {
        final List<String> calls = new ArrayList<>();
        ELVORIAActivityPluginAdapter activityAdapter = new ELVORIAActivityPluginAdapter() {
            public void onCreate(Bundle savedInstanceState) {
                calls.add("onCreate");
            }

            public void onResume() {
                calls.add("onResume");
            }

            public void onPause() {
                calls.add("onPause");
            }

            public void onDestroy() {
                calls.add("onDestroy");
            }
        };
        ELVORIAProxy.setActivityCallback(activityAdapter);
        // Registered twice, yet the expected list has each call once: a repeated registration must
        // not dispatch twice.
        ELVORIAProxy.setActivityCallback(activityAdapter);
        ELVORIAProxy.setApplicationCallback(new ELVORIAApplicationPluginAdapter() {
            public void onProxyConfigurationChanged(Configuration newConfig) {
                calls.add("onProxyConfigurationChanged");
            }
        });

        // GameActivity subclasses ELVORIAMainActivity, so the hooks must also reach an activity
        // further below Activity.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy().get();
        // The configuration change goes to the Application, so it reaches the application adapter,
        // not the activity one.
        RuntimeEnvironment.getApplication().onConfigurationChanged(new Configuration());
        // Only the overridden hooks are recorded, in lifecycle order; start and stop do not show
        // up.
        assertEquals(List.of("onCreate", "onResume", "onPause", "onDestroy", "onProxyConfigurationChanged"), calls);
        // The permission request reaches ELVORIA from an activity this deep too.
        assertNotNull(shadowOf(game).getLastRequestedPermission());
    }
}
