package com.mintegral.msdk.interactiveads.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mintegral.msdk.Sdk;
import com.mintegral.msdk.interactiveads.activity.InteractiveShowActivity;
import com.mintegral.msdk.interactiveads.out.InteractiveAdsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mintegral.standin.MintegralServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InteractiveControllerTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    private InteractiveController controller(String unitId) {
        InteractiveController controller = new InteractiveController();
        controller.listener = new InteractiveAdsListener() {
            private void add(String event) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    event += " off main thread";
                }
                events.add(event);
            }

            public void onInteractivelLoadSuccess(int restype) { add("loaded " + restype); }
            public void onInterActiveMaterialLoadSuccess() { add("material"); }
            public void onInteractiveLoadFail(String errorMsg) { add("load fail " + errorMsg); }
            public void onInteractiveShowSuccess() { add("shown"); }
            public void onInteractiveShowFail(String errorMsg) { add("show fail " + errorMsg); }
            public void onInteractiveClosed() { add("closed"); }
            public void onInteractiveAdClick() { add("click"); }
            public void onInteractivePlayingComplete(boolean isComplete) { add("complete"); }
        };
        controller.init(RuntimeEnvironment.getApplication(), Map.of("unit_id", unitId));
        return controller;
    }

    @Test
    public void loadThenShowReportsEachStatusOnTheMainThread() throws Exception {
        MintegralServer server = Sdk.start();
        server.answer("/ia/page", "<html>play</html>").answer("/setting", "{\"status\":1,\"data\":{\"cet\":60}}")
                .answer("/openapi/ad", "{\"status\":1,\"data\":{\"ads\":[{\"id\":\"ia1\",\"key_ia_rst\":2,\"key_ia_url\":\""
                        + server.baseUrl() + "/ia/page\"}]}}");
        InteractiveController controller = controller("iu1");
        controller.load();
        Sdk.await(() -> events.size() >= 2);
        assertEquals(List.of("loaded 2", "material"), events);

        controller.show();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<InteractiveShowActivity> shown = Robolectric.buildActivity(InteractiveShowActivity.class, intent).setup();
        long now = SystemClock.uptimeMillis();
        View page = ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0);
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shown.pause().stop().destroy();
        Sdk.await(() -> server.requests.size() >= 4);
        assertEquals(List.of("loaded 2", "material", "shown", "click", "closed"), events);
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("POST /mapi/report") && r.contains("key=ia_init")).count());
        server.stop();
    }

    @Test
    public void loadWithoutAdsFails() throws Exception {
        MintegralServer server = Sdk.start();
        server.answer("/openapi/ad", "{\"status\":1,\"data\":{\"ads\":[]}}");
        // The empty id fails at once (posted to the main thread); the served empty answer after it.
        // Each controller keeps its own id, though the second is set up before the first loads.
        InteractiveController unnamed = controller("");
        InteractiveController named = controller("iu2");
        unnamed.load();
        named.load();
        Sdk.await(() -> events.size() >= 2);
        assertEquals(List.of("load fail unitid is null", "load fail data is null"), events);
        server.stop();
    }
}
