package com.mintegral.msdk.mtgnative.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImpressionTrackerTest {
    @Test
    public void onlyViewsMoreThanFortyPercentShownCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        View half = new View(activity);
        View third = new View(activity);
        // The frame is 100 wide: at margin 50, half of the view shows; at 67, a third does. Only
        // the first is above 40%.
        frame.addView(half, params(50));
        frame.addView(third, params(67));
        activity.setContentView(frame, new FrameLayout.LayoutParams(100, 100));
        // Lays the views out first so they have sizes before tracking starts.
        shadowOf(Looper.getMainLooper()).idle();
        List<List<View>> calls = new ArrayList<>();
        List<View> views = new ArrayList<>(Arrays.asList(half, third));
        // The seen list is copied in case the tracker reuses it.
        ImpressionTracker tracker = new ImpressionTracker(views, seen -> calls.add(new ArrayList<>(seen)),
                new Handler(Looper.getMainLooper()));
        tracker.attachTo(frame);
        // 500 ms of looper time lets the tracker's delayed checks run; exactly one report, holding
        // only the half-visible view, is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of(List.of(half)), calls);
    }

    private static FrameLayout.LayoutParams params(int left) {
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(100, 100);
        p.leftMargin = left;
        return p;
    }
}
