package com.melravia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.melravia.h5.H5Controller;
import com.melravia.http.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ShowActivityTest {

    @Test
    public void showsUrlWithIdsAndUnlocksCloseAfterCountdown() {
        H5Controller controller = H5Controller.getInstance();
        // appKey and settingJson are the values the shown URL carries as utm_source and userId.
        controller.appKey = "key1";
        controller.settingJson = "user7";
        final List<String> closed = new ArrayList<>();
        controller.listener = new H5Listener() {
            public void onShowed(String appKey) {
            }

            public void onClosed(String appKey, boolean completed) {
                closed.add(appKey + ":" + completed);
            }

            public void onError(String appKey, int errorCode, String message) {
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5ShowActivity.class)
                .putExtra("key_h5_url", "http://h5host.example/p?a=1")
                .putExtra("key_display_time", 3000)
                .putExtra("key_display_mode", 1);
        ActivityController<H5ShowActivity> started = Robolectric.buildActivity(H5ShowActivity.class, intent).setup();
        H5ShowActivity activity = started.get();

        android.webkit.WebView web = activity.findViewById(R.id.melravia_main_webview);
        String deviceId = DeviceInfo.getDeviceId(activity.getApplicationContext());
        // On this host the URL keeps its query and gets utm_source, device_id and userId appended
        // with '&'.
        assertEquals("http://h5host.example/p?a=1&utm_source=key1&device_id=" + deviceId + "&userId=user7",
                shadowOf(web).getLastLoadedUrl());

        Button close = activity.findViewById(R.id.melravia_main_button);
        assertFalse(close.isClickable());
        // While the close is locked, back does not finish the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // At 1500 ms of the 3000 ms display time, the countdown reads "1".
        assertEquals("1", close.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // At 3500 ms the display time is over and the close is unlocked.
        assertTrue(close.isClickable());
        close.performClick();
        assertTrue(activity.isFinishing());
        started.pause().stop().destroy();
        // completed is true because the countdown ran out before the close.
        assertEquals("[key1:true]", closed.toString());
    }

    @Test
    public void otherHostGetsOnlyUtmSource() {
        H5Controller.getInstance().appKey = "key1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5ShowActivity.class)
                .putExtra("key_h5_url", "http://127.0.0.1/page");
        H5ShowActivity activity = Robolectric.buildActivity(H5ShowActivity.class, intent).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.melravia_main_webview);
        // A URL with no query gets '?' and only utm_source.
        assertEquals("http://127.0.0.1/page?utm_source=key1", shadowOf(web).getLastLoadedUrl());
        // Without a display time the close button is unlocked at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((Button) activity.findViewById(R.id.melravia_main_button)).isClickable());
    }
}
